package com.dlsc.djt.gantt;

import java.awt.Rectangle;

/**
 * The painted bounds of a diagram entry, for hit tests.
 */
public class DjtDiagramEntryBounds extends Rectangle {

	private DjtDiagramEntry entry;

	public DjtDiagramEntryBounds(DjtDiagramEntry entry, int x, int y, int w, int h) {
		super(x, y, w, h);
		this.entry = entry;
	}

	public DjtDiagramEntry getEntry() {
		return entry;
	}
}
