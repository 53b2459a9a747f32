package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * Gives the work periods of a diagram in a range of time.
 */
public interface DjtWorkCalendar {

	public DjtWorkPeriod[] getWorkPeriods(DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime);
}
