package com.dlsc.djt.gantt;

import java.util.Calendar;

/**
 * Decides where a dragged entry may be dropped and describes it while it is dragged.
 */
public interface DjtDropInterface {

    /**
     * Returns true when the entry may be dropped into the diagram at the given units and times.
     */
    public boolean isGoodDrop(DjtDiagramEntry entry, DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime);

    /**
     * Returns what the diagram shows for the dragged entry in the given range, or null.
     */
    public DjtDropDescription getDropDescription(DjtDiagramEntry entry, DjtDiagram diagram, long startUnit, long endUnit, Calendar startTime, Calendar endTime);
}
