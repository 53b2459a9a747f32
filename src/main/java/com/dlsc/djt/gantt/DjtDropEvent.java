package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;

/**
 * An entry was dropped, maybe into another diagram.
 */
public class DjtDropEvent {

    private DjtDiagramEntry entry;
    private DjtDiagram source;
    private DjtDiagram target;
    private long oldStartUnit;
    private long oldEndUnit;
    private long newStartUnit;
    private long newEndUnit;
    private MouseEvent mouseEvent;

    /**
     * Creates the event of an entry dropped from the source into the target diagram.
     */
    public DjtDropEvent(DjtDiagramEntry entry, DjtDiagram source, DjtDiagram target, long oldStartUnit, long oldEndUnit, long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
        this.entry = entry;
        this.source = source;
        this.target = target;
        this.oldStartUnit = oldStartUnit;
        this.oldEndUnit = oldEndUnit;
        this.newStartUnit = newStartUnit;
        this.newEndUnit = newEndUnit;
        this.mouseEvent = mouseEvent;
    }

    /** Returns the dropped entry. */
    public DjtDiagramEntry getEntry() {
        return entry;
    }

    /** Returns the diagram the entry was dragged from. */
    public DjtDiagram getSourceDiagram() {
        return source;
    }

    /** Returns the diagram the entry was dropped into. */
    public DjtDiagram getTargetDiagram() {
        return target;
    }

    /** Returns the start unit before the drag. */
    public long getOldStartUnit() {
        return oldStartUnit;
    }

    /** Returns the end unit before the drag. */
    public long getOldEndUnit() {
        return oldEndUnit;
    }

    /** Returns the start unit after the drop. */
    public long getNewStartUnit() {
        return newStartUnit;
    }

    /** Returns the end unit after the drop. */
    public long getNewEndUnit() {
        return newEndUnit;
    }

    /** Returns the mouse event that dropped the entry. */
    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }
}
