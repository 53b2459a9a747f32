package com.dlsc.djt.table;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

/**
 * One row of a DjtTable: a name, an icon, column values and child entries.
 */
public class DjtTableEntry {

	protected DjtTableEntry[] children;

	public DjtTableEntry(String name, Icon icon, Object[] values) {
	}

	public DjtTableEntry(String name, Icon icon) {
		this(name, icon, null);
	}

	public DjtTableEntry(String name) {
		this(name, null);
	}

	public String getName() {
		return null;
	}

	public Object getValueAt(int index) {
		return null;
	}

	public void setValueAt(int index, Object value) {
	}

	public void addChangeListener(ChangeListener l) {
	}

	public void removeChangeListener(ChangeListener l) {
	}

	public DjtTableEntry[] getChildren() {
		return children;
	}

	public void setParent(DjtTableEntry parent) {
	}

	public void addChild(DjtTableEntry child) {
	}

	public void addChildAt(DjtTableEntry child, int index) {
	}

	public void setChildren(DjtTableEntry[] newChildren) {
	}

	public void addChildren(DjtTableEntry[] newChildren) {
	}

	public void addChildrenAt(DjtTableEntry[] newChildren, int index) {
	}

	public boolean isSelected() {
		return false;
	}

	public Color getBackground() {
		return null;
	}

	public Color getForeground() {
		return Color.black;
	}

	public DjtTable getTable() {
		return null;
	}

	public int getIndex() {
		return -1;
	}

	public boolean parentsAreOpen() {
		return true;
	}

	public void repaint() {
	}

	public void updateUI() {
	}
}
