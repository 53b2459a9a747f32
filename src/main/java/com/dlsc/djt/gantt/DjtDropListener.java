package com.dlsc.djt.gantt;

/**
 * Listens to the entries dropped on a sheet.
 */
public interface DjtDropListener {

    /**
     * Called when an entry was dropped at another time or into another diagram.
     */
    public void entryDropped(DjtDropEvent e);
}
