package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * A small square at one place of an entry's painted bounds, where relations start and end.
 */
public class DjtDiagramEntryHandle extends Rectangle {

	private DjtDiagramEntry entry;
	private int location;

	public DjtDiagramEntryHandle(DjtDiagramEntry entry, int location) {
		this.entry = entry;
		this.location = location;
	}

	public DjtDiagramEntry getEntry() {
		return entry;
	}

	public int getHandleLocation() {
		return location;
	}
}
