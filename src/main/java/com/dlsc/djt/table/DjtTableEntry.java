package com.dlsc.djt.table;

import java.awt.Color;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * One row of a DjtTable: a name, an icon, column values and child entries.
 * An entry is open (its children are shown) or closed; new entries are open.
 */
public class DjtTableEntry {

	protected DjtTableEntry[] children;

	private String name;
	private Icon icon;
	private Object[] values;
	private Vector changeListeners = new Vector();
	private DjtTableEntry parent;
	private DjtTable table;
	private Color background;
	private Color foreground = Color.black;
	private boolean open = true;
	boolean selected;
	/** The position in the table's rows, set by the table; -1 when not shown. */
	int index = -1;

	/**
	 * Creates an entry with the given name, icon and column values.
	 */
	public DjtTableEntry(String name, Icon icon, Object[] values) {
		this.name = name;
		this.icon = icon;
		this.values = values;
	}

	/**
	 * Creates an entry with the given name and icon and no values.
	 */
	public DjtTableEntry(String name, Icon icon) {
		this(name, icon, null);
	}

	/**
	 * Creates an entry with the given name.
	 */
	public DjtTableEntry(String name) {
		this(name, null);
	}

	/**
	 * Returns the name shown in the row.
	 */
	public String getName() {
		return name;
	}

	Icon getIcon() {
		return icon;
	}

	/** Returns the number of column values. */
	int getValueCount() {
		return values == null ? 0 : values.length;
	}

	/**
	 * Returns the value of the given column, null where there is none.
	 */
	public Object getValueAt(int index) {
		if (values == null || index >= values.length)
			return null;
		return values[index];
	}

	/**
	 * Stores the value of the given column (the values grow to hold it), repaints the table and
	 * sends a ChangeEvent whose source is this entry to every change listener.
	 */
	public void setValueAt(int index, Object value) {
		if (values == null || index >= values.length) {
			Object[] newValues = new Object[index + 1];
			if (values != null)
				System.arraycopy(values, 0, newValues, 0, values.length);
			values = newValues;
		}
		values[index] = value;
		repaint();

		ChangeEvent e = new ChangeEvent(this);
		Vector v = (Vector) changeListeners.clone();
		for (int i = 0; i < v.size(); i++)
			((ChangeListener) v.elementAt(i)).stateChanged(e);
	}

	/**
	 * Adds a listener that is told of every setValueAt.
	 */
	public void addChangeListener(ChangeListener l) {
		changeListeners.addElement(l);
	}

	/**
	 * Removes a change listener.
	 */
	public void removeChangeListener(ChangeListener l) {
		changeListeners.removeElement(l);
	}

	/**
	 * Returns the child entries, or null when there are none.
	 */
	public DjtTableEntry[] getChildren() {
		return children;
	}

	/**
	 * Returns the parent entry, null for the root.
	 */
	DjtTableEntry getParent() {
		return parent;
	}

	/**
	 * Links this entry to its parent: it (and every entry under it) takes over the parent's table,
	 * and the table rebuilds its rows. The adders call it for each new child.
	 */
	public void setParent(DjtTableEntry parent) {
		link(parent);
		rebuildRows();
	}

	/**
	 * Appends a child entry.
	 */
	public void addChild(DjtTableEntry child) {
		addChildrenAt(new DjtTableEntry[] { child }, children == null ? 0 : children.length);
	}

	/**
	 * Inserts a child entry at the given position among the children.
	 */
	public void addChildAt(DjtTableEntry child, int index) {
		addChildrenAt(new DjtTableEntry[] { child }, index);
	}

	/**
	 * Replaces all children; the old children lose their parent and table.
	 */
	public void setChildren(DjtTableEntry[] newChildren) {
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				children[i].link(null);
		}
		children = null;
		if (newChildren != null)
			addChildrenAt(newChildren, 0);
		else
			rebuildRows();
	}

	/**
	 * Appends the given child entries.
	 */
	public void addChildren(DjtTableEntry[] newChildren) {
		addChildrenAt(newChildren, children == null ? 0 : children.length);
	}

	/**
	 * Inserts the given child entries at the given position among the children.
	 */
	public void addChildrenAt(DjtTableEntry[] newChildren, int index) {
		int length = children == null ? 0 : children.length;
		DjtTableEntry[] kids = new DjtTableEntry[length + newChildren.length];
		if (children != null) {
			System.arraycopy(children, 0, kids, 0, index);
			System.arraycopy(children, index, kids, index + newChildren.length, length - index);
		}
		System.arraycopy(newChildren, 0, kids, index, newChildren.length);
		children = kids;
		for (int i = 0; i < newChildren.length; i++)
			newChildren[i].link(this);
		rebuildRows();
	}

	private void link(DjtTableEntry parent) {
		this.parent = parent;
		setTable(parent == null ? null : parent.table);
	}

	/**
	 * Gives this entry and every entry under it the table.
	 */
	void setTable(DjtTable table) {
		this.table = table;
		if (table == null)
			index = -1;
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				children[i].setTable(table);
		}
	}

	private void rebuildRows() {
		if (table != null)
			table.rebuildRows();
	}

	/**
	 * Returns true when this entry is open, so its children are shown.
	 */
	boolean isOpen() {
		return open;
	}

	/**
	 * Opens or closes this entry; the table rebuilds its rows.
	 */
	void setOpen(boolean open) {
		this.open = open;
		rebuildRows();
	}

	/**
	 * Returns true when every ancestor of this entry is open.
	 */
	public boolean parentsAreOpen() {
		for (DjtTableEntry p = parent; p != null; p = p.parent) {
			if (!p.open)
				return false;
		}
		return true;
	}

	/**
	 * Returns the position of this entry in the table's rows (the root is row 0), or -1 when it
	 * is not shown.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * Returns true when the entry is selected in its table.
	 */
	public boolean isSelected() {
		return selected;
	}

	/**
	 * Returns the row's own background colour, null (none) by default.
	 */
	public Color getBackground() {
		return background;
	}

	/**
	 * Sets the row's own background colour; null for none.
	 */
	public void setBackground(Color c) {
		background = c;
		repaint();
	}

	/**
	 * Returns the text colour, black by default.
	 */
	public Color getForeground() {
		return foreground;
	}

	/**
	 * Sets the text colour.
	 */
	public void setForeground(Color c) {
		foreground = c;
		repaint();
	}

	/**
	 * Returns the table that shows this entry, null when it is in none.
	 */
	public DjtTable getTable() {
		return table;
	}

	/**
	 * Repaints the table that shows this entry.
	 */
	public void repaint() {
		if (table != null)
			table.repaintTable();
	}

	/**
	 * Called when the look and feel changes; passes the call on to the children.
	 */
	public void updateUI() {
		if (children != null) {
			for (int i = 0; i < children.length; i++)
				children[i].updateUI();
		}
	}
}
