package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * The painted bounds of a diagram entry, for hit tests.
 */
public class DjtDiagramEntryBounds extends Rectangle {

    private DjtDiagramEntry entry;

    /**
     * Creates the bounds of the entry.
     */
    public DjtDiagramEntryBounds(DjtDiagramEntry entry, int x, int y, int w, int h) {
        super(x, y, w, h);
        this.entry = entry;
    }

    /**
     * Returns the entry these bounds belong to.
     */
    public DjtDiagramEntry getEntry() {
        return entry;
    }
}
