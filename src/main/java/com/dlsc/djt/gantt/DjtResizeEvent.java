package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;

/**
 * An entry was resized.
 */
public class DjtResizeEvent {

    private DjtDiagramEntry entry;
    private long oldStartUnit;
    private long oldEndUnit;
    private long newStartUnit;
    private long newEndUnit;
    private MouseEvent mouseEvent;

    /**
     * Creates the event of an entry resized from the old to the new units.
     */
    public DjtResizeEvent(DjtDiagramEntry entry, long oldStartUnit, long oldEndUnit, long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
        this.entry = entry;
        this.oldStartUnit = oldStartUnit;
        this.oldEndUnit = oldEndUnit;
        this.newStartUnit = newStartUnit;
        this.newEndUnit = newEndUnit;
        this.mouseEvent = mouseEvent;
    }

    /** Returns the resized entry. */
    public DjtDiagramEntry getEntry() {
        return entry;
    }

    /** Returns the start unit before the resize. */
    public long getOldStartUnit() {
        return oldStartUnit;
    }

    /** Returns the end unit before the resize. */
    public long getOldEndUnit() {
        return oldEndUnit;
    }

    /** Returns the start unit after the resize. */
    public long getNewStartUnit() {
        return newStartUnit;
    }

    /** Returns the end unit after the resize. */
    public long getNewEndUnit() {
        return newEndUnit;
    }

    /** Returns the mouse event that ended the resize. */
    public MouseEvent getMouseEvent() {
        return mouseEvent;
    }
}
