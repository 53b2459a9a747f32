package com.dlsc.djt.gantt;

/**
 * Listens to the entries resized on a sheet.
 */
public interface DjtResizeListener {

    /**
     * Called when an entry was resized.
     */
    public void entryResized(DjtResizeEvent e);
}
