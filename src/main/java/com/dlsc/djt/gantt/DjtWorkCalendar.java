package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * Gives the work periods of a diagram in a range of time; a diagram hatches them when it has no
 * work periods of its own (DjtDiagram.setWorkCalendar).
 */
public interface DjtWorkCalendar {

    /**
     * Returns the periods of the diagram within the given units and times, or null.
     */
    public DjtWorkPeriod[] getWorkPeriods(DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime);
}
