package com.dlsc.djt.table;

import java.awt.Color;
import java.awt.event.KeyEvent;

import com.dlsc.djt.DjtComponent;

/**
 * A tree table of DjtTableEntry rows under a root entry that is not drawn.
 */
public class DjtTable extends DjtComponent {

	public DjtTable(DjtTableEntry root) {
	}

	public void addTableListener(DjtTableAdapter l) {
	}

	public void setCategoriesHeight(int h) {
	}

	public int getRowHeight() {
		return 20;
	}

	public int getFirstRow() {
		return 0;
	}

	public void setFirstRow(int row) {
	}

	public int getPixelOffset() {
		return 0;
	}

	public void selectEntry(DjtTableEntry entry) {
	}

	public void deselectAll() {
	}

	public void repaintTable() {
	}

	public void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);
	}

	public Color getBackgroundSelectionColor() {
		return null;
	}

	public Color getTextSelectionColor() {
		return null;
	}
}
