package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * A small square at one place of an entry's last painted bounds, where relations start and end.
 */
public class DjtDiagramEntryHandle extends Rectangle {

    /** Side of the square in pixels. */
    private static final int SIZE = 7;

    private DjtDiagramEntry entry;
    private int location;

    /**
     * Creates the handle of the entry at a place: 2 top, 4 left, 8 bottom, 16 right, 32 top
     * left, 64 top right, 128 bottom left, 256 bottom right, 512 centre.
     */
    public DjtDiagramEntryHandle(DjtDiagramEntry entry, int location) {
        this.entry = entry;
        this.location = location;
        Rectangle r = entry.getBounds();
        int cx = r.x + r.width / 2;
        int cy = r.y + r.height / 2;
        if (location == 4 || location == 32 || location == 128)
            cx = r.x;
        else if (location == 16 || location == 64 || location == 256)
            cx = r.x + r.width;
        if (location == 2 || location == 32 || location == 64)
            cy = r.y;
        else if (location == 8 || location == 128 || location == 256)
            cy = r.y + r.height;
        setBounds(cx - SIZE / 2, cy - SIZE / 2, SIZE, SIZE);
    }

    /**
     * Returns the entry of the handle.
     */
    public DjtDiagramEntry getEntry() {
        return entry;
    }

    /**
     * Returns the place of the handle (see the constructor).
     */
    public int getHandleLocation() {
        return location;
    }
}
