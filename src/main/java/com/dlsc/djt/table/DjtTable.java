package com.dlsc.djt.table;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.Icon;

import com.dlsc.djt.DjtComponent;

/**
 * A tree table of DjtTableEntry rows under a root entry that is not drawn.
 * Its rows are the root followed by every entry under open parents, depth first; the table
 * shows them from the first row on, below a header row, one name column (indented by depth,
 * with an open/close mark on entries that have children) and one column per value.
 */
public class DjtTable extends DjtComponent {

	/** Indentation per level, also the width of the open/close mark's cell. */
	private static final int INDENT = 16;
	private static final int GAP = 4;
	private static final Color gridColor = new Color(220, 220, 220);
	private static final Color headerColor = new Color(230, 230, 230);

	private DjtTableEntry root;
	private DjtTableEntry[] rows;
	private Vector listeners = new Vector();
	private int categoriesHeight = 20;
	private int rowHeight = 20;
	private int firstRow = 0;
	private Color backgroundSelectionColor = new Color(0, 0, 128);
	private Color textSelectionColor = Color.white;

	/**
	 * Creates a table showing the entries under the given root.
	 */
	public DjtTable(DjtTableEntry root) {
		super(false);
		this.root = root;
		setBackground(Color.white);
		setFont(new Font("Dialog", Font.PLAIN, 12));
		enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
		root.setTable(this);
		rebuildRows();
	}

	/**
	 * Adds a listener; it is given the current rows at once and again whenever they change.
	 */
	public void addTableListener(DjtTableAdapter l) {
		listeners.addElement(l);
		l.tableEntriesChange(rows);
	}

	/**
	 * Collects the rows again, tells the listeners and repaints.
	 */
	void rebuildRows() {
		if (rows != null) {
			for (int i = 0; i < rows.length; i++)
				rows[i].index = -1;
		}
		Vector v = new Vector();
		addRows(root, v);
		rows = new DjtTableEntry[v.size()];
		v.copyInto(rows);
		for (int i = 0; i < rows.length; i++)
			rows[i].index = i;

		firstRow = Math.max(0, Math.min(firstRow, rows.length - 2));
		for (int i = 0; i < listeners.size(); i++)
			((DjtTableAdapter) listeners.elementAt(i)).tableEntriesChange(rows);
		revalidate();
		repaintContainer();
	}

	private void addRows(DjtTableEntry entry, Vector v) {
		v.addElement(entry);
		if (entry.isOpen() && entry.children != null) {
			for (int i = 0; i < entry.children.length; i++)
				addRows(entry.children[i], v);
		}
	}

	/**
	 * Sets the height of the header row.
	 */
	public void setCategoriesHeight(int h) {
		categoriesHeight = h;
		revalidate();
		repaint();
	}

	/**
	 * Returns the height of one row in pixels.
	 */
	public int getRowHeight() {
		return rowHeight;
	}

	/**
	 * Returns the first row shown, counted after the root (0 is the first entry under it).
	 */
	public int getFirstRow() {
		return firstRow;
	}

	/**
	 * Scrolls so that the given row, kept within the rows, comes first, and repaints the
	 * container, so that the components beside the table follow.
	 */
	public void setFirstRow(int row) {
		firstRow = Math.max(0, Math.min(row, rows.length - 2));
		repaintContainer();
	}

	private void repaintContainer() {
		if (getParent() != null)
			getParent().repaint();
		else
			repaint();
	}

	/**
	 * Returns the part of the first row scrolled out of view; 0, as the table scrolls by rows.
	 */
	public int getPixelOffset() {
		return 0;
	}

	/**
	 * Selects the given entry, keeping the other selections.
	 */
	public void selectEntry(DjtTableEntry entry) {
		entry.selected = true;
		entry.repaint();
	}

	/**
	 * Deselects every entry of the table.
	 */
	public void deselectAll() {
		deselect(root);
	}

	private void deselect(DjtTableEntry entry) {
		if (entry.selected) {
			entry.selected = false;
			entry.repaint();
		}
		if (entry.children != null) {
			for (int i = 0; i < entry.children.length; i++)
				deselect(entry.children[i]);
		}
	}

	/**
	 * Repaints the table.
	 */
	public void repaintTable() {
		repaint();
	}

	/**
	 * Passes the look and feel change on to the entries.
	 */
	public void updateUI() {
		super.updateUI();
		root.updateUI();
	}

	/**
	 * Returns the background colour of selected rows.
	 */
	public Color getBackgroundSelectionColor() {
		return backgroundSelectionColor;
	}

	/**
	 * Returns the text colour of selected rows.
	 */
	public Color getTextSelectionColor() {
		return textSelectionColor;
	}

	/**
	 * The up and down keys move the first row by one. Public, as the diagram panel passes its
	 * key events on to the table.
	 */
	public void processKeyEvent(KeyEvent e) {
		super.processKeyEvent(e);
		if (e.getID() == KeyEvent.KEY_PRESSED) {
			if (e.getKeyCode() == KeyEvent.VK_UP)
				setFirstRow(firstRow - 1);
			else if (e.getKeyCode() == KeyEvent.VK_DOWN)
				setFirstRow(firstRow + 1);
		}
	}

	/**
	 * A click on a row selects its entry alone (with Shift it is added), a click on the
	 * open/close mark opens or closes the entry. Every mouse event on a row goes to the
	 * listeners.
	 */
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		if (e.getID() == MouseEvent.MOUSE_PRESSED)
			requestFocus();

		DjtTableEntry entry = getEntryAt(e.getY());
		if (entry == null)
			return;

		if (e.getID() == MouseEvent.MOUSE_CLICKED) {
			int x = getDepth(entry) * INDENT;
			if (hasChildren(entry) && e.getX() >= x && e.getX() < x + INDENT) {
				entry.setOpen(!entry.isOpen());
			} else {
				if (!e.isShiftDown())
					deselectAll();
				selectEntry(entry);
			}
		}
		for (int i = 0; i < listeners.size(); i++)
			((DjtTableAdapter) listeners.elementAt(i)).tableMouseEvent(entry, e);
	}

	private DjtTableEntry getEntryAt(int y) {
		if (y < categoriesHeight)
			return null;
		int i = firstRow + 1 + (y - categoriesHeight + getPixelOffset()) / rowHeight;
		return i < rows.length ? rows[i] : null;
	}

	private int getDepth(DjtTableEntry entry) {
		int depth = 0;
		for (DjtTableEntry p = entry.getParent(); p != null && p != root; p = p.getParent())
			depth++;
		return depth;
	}

	private static boolean hasChildren(DjtTableEntry entry) {
		return entry.children != null && entry.children.length > 0;
	}

	private static String getText(Object value) {
		if (value instanceof DjtTableComponent)
			value = ((DjtTableComponent) value).getTableReplacement();
		return value == null ? "" : value.toString();
	}

	/** Returns the widths of the name column and of each value column. */
	private int[] getColumnWidths(FontMetrics fm) {
		int columns = 0;
		for (int i = 1; i < rows.length; i++)
			columns = Math.max(columns, rows[i].getValueCount());
		int[] widths = new int[columns + 1];
		widths[0] = 100;
		for (int c = 1; c <= columns; c++)
			widths[c] = 40;
		for (int i = 1; i < rows.length; i++) {
			DjtTableEntry entry = rows[i];
			int w = (getDepth(entry) + 1) * INDENT + 2 * GAP;
			if (entry.getIcon() != null)
				w += entry.getIcon().getIconWidth() + GAP;
			if (entry.getName() != null)
				w += fm.stringWidth(entry.getName());
			widths[0] = Math.max(widths[0], w);
			for (int c = 0; c < entry.getValueCount(); c++)
				widths[c + 1] = Math.max(widths[c + 1], fm.stringWidth(getText(entry.getValueAt(c))) + 2 * GAP);
		}
		return widths;
	}

	/**
	 * Returns the size that shows all rows and columns.
	 */
	public Dimension getPreferredSize() {
		if (isPreferredSizeSet())
			return super.getPreferredSize();
		int[] widths = getColumnWidths(getFontMetrics(getFont()));
		int w = 0;
		for (int c = 0; c < widths.length; c++)
			w += widths[c];
		return new Dimension(w, categoriesHeight + (rows.length - 1) * rowHeight);
	}

	/**
	 * Draws the header row and the rows from the first row on.
	 */
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int[] widths = getColumnWidths(fm);
		int w = getWidth(), h = getHeight();

		int y = categoriesHeight - getPixelOffset();
		for (int i = firstRow + 1; i < rows.length && y < h; i++) {
			paintRow(g, fm, rows[i], y, w, widths);
			y += rowHeight;
		}

		// The header last, so that it covers a partly scrolled first row.
		g.setColor(headerColor);
		g.fillRect(0, 0, w, categoriesHeight);
		g.setColor(Color.gray);
		g.drawLine(0, categoriesHeight - 1, w, categoriesHeight - 1);
		int x = 0;
		for (int c = 0; c < widths.length; c++) {
			x += widths[c];
			g.drawLine(x - 1, 0, x - 1, categoriesHeight - 1);
		}
	}

	// Backgrounds start one pixel higher, like the diagram panel's, so the rows line up with it.
	private void paintRow(Graphics g, FontMetrics fm, DjtTableEntry entry, int y, int w, int[] widths) {
		Color text = entry.getForeground();
		if (entry.isSelected()) {
			g.setColor(backgroundSelectionColor);
			g.fillRect(0, y - 1, w, rowHeight);
			text = textSelectionColor;
		} else if (entry.getBackground() != null) {
			g.setColor(entry.getBackground());
			g.fillRect(0, y - 1, w, rowHeight);
		}
		g.setColor(gridColor);
		g.drawLine(0, y + rowHeight - 1, w, y + rowHeight - 1);
		int x = 0;
		for (int c = 0; c < widths.length; c++) {
			x += widths[c];
			g.drawLine(x - 1, y - 1, x - 1, y + rowHeight - 1);
		}
		if (text == null)
			text = Color.black;

		int middle = y + (rowHeight - 1) / 2;
		int baseline = y + (rowHeight - 1 - fm.getHeight()) / 2 + fm.getAscent();
		x = getDepth(entry) * INDENT;
		if (hasChildren(entry)) {
			int mx = x + INDENT / 2;
			g.setColor(Color.gray);
			g.drawRect(mx - 4, middle - 4, 8, 8);
			g.setColor(text);
			g.drawLine(mx - 2, middle, mx + 2, middle);
			if (!entry.isOpen())
				g.drawLine(mx, middle - 2, mx, middle + 2);
		}
		x += INDENT + GAP;
		Icon icon = entry.getIcon();
		if (icon != null) {
			icon.paintIcon(this, g, x, y + (rowHeight - 1 - icon.getIconHeight()) / 2);
			x += icon.getIconWidth() + GAP;
		}
		g.setColor(text);
		if (entry.getName() != null)
			g.drawString(entry.getName(), x, baseline);

		x = widths[0];
		for (int c = 0; c < entry.getValueCount(); c++) {
			g.drawString(getText(entry.getValueAt(c)), x + GAP, baseline);
			x += widths[c + 1];
		}
	}
}
