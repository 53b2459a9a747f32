package com.dlsc.djt.table;

import java.awt.event.MouseEvent;

/**
 * Listens to a DjtTable. Both methods do nothing; a listener overrides those it needs.
 */
public class DjtTableAdapter {

	/**
	 * Called whenever the rows of the table change; the array starts with the root entry.
	 */
	public void tableEntriesChange(DjtTableEntry[] entries) {
	}

	/**
	 * Called for mouse events on a row of the table.
	 */
	public void tableMouseEvent(DjtTableEntry entry, MouseEvent e) {
	}
}
