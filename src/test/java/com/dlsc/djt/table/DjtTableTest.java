/*
 * Checks the table of a sheet whose root diagram holds the rows A, P and B, with C1 and C2 as
 * children of P. Tests drive the table by painting into an image and by sending it mouse and key
 * events. They then read the selection, the first shown row, row indexes and the rows the sheet's
 * diagram panel lists. The helpers fix the geometry: a 20-pixel header and 20-pixel rows, so shown
 * row r starts at y = 20 + 20r.
 */
package com.dlsc.djt.table;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtSheet;

public class DjtTableTest {

	/**
	 * Compared with the int RGB values read back from the painted image.
	 */
	private static final int BLACK = Color.black.getRGB();
	private static final int WHITE = Color.white.getRGB();

	private DjtSheet sheet;
	private DjtTable table;
	private DjtDiagram root, a, p, c1, c2, b;

	// Rows shown: A, P (children C1, C2), B under the sheet's root diagram, header 20 px high.
	@Before
	public void setUp() {
		sheet = new DjtSheet();
		table = sheet.getTable();
		root = sheet.getRootDiagram();
		// Only A carries a value, "42", which the value-column check expects to find drawn.
		a = new DjtDiagram("A", null, new Object[] { "42" });
		p = new DjtDiagram("P");
		c1 = new DjtDiagram("C1");
		c2 = new DjtDiagram("C2");
		b = new DjtDiagram("B");
		root.addChild(a);
		root.addChild(p);
		root.addChild(b);
		p.addChildren(new DjtDiagram[] { c1, c2 });
		// click and firstInk both count on this 20-pixel header when they place shown row r at y =
		// 20 + 20r.
		table.setCategoriesHeight(20);
		table.setSize(300, 200);
	}

	private void click(int x, int row, int modifiers) {
		// y = 30 + 20 * row hits the middle of shown row r below the header; one click, no popup
		// trigger.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, modifiers, x, 30 + row * 20, 1, false));
	}

	private void key(int code) {
		// Calls processKeyEvent directly, so the key reaches the table without it needing focus.
		table.processKeyEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
	}

	private BufferedImage paint() {
		// Same size as the table, so image pixels match table coordinates.
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		table.paint(g);
		g.dispose();
		return img;
	}

	/** The first x with a pixel of the colour in the band of the shown row (-1: header), -1 if none. */
	private static int firstInk(BufferedImage img, int row, int rgb, int fromX) {
		// Scans column by column, so the leftmost matching x wins; shown row r covers y 20 + 20r
		// to 37 + 20r, and row -1 covers the header from 0 to 17.
		for (int x = fromX; x < img.getWidth(); x++)
			for (int y = 20 + row * 20; y < 38 + row * 20; y++)
				if (img.getRGB(x, y) == rgb)
					return x;
		return -1;
	}

	private DjtDiagram[] panelRows() {
		return sheet.getDiagramPanel().getDiagrams();
	}

	@Test
	public void drawsRowsUnderTheHeaderIndentedWithMarkAndValues() {
		// C1 is selected before painting so its selection fill can be read at x 290, y 70, which
		// lies in shown row 2.
		table.selectEntry(c1);
		BufferedImage img = paint();
		assertEquals(-1, firstInk(img, -1, BLACK, 0));
		// Ink left of x 16 can only be the mark; text in top-level rows starts past 16, and C1 and
		// C2 one level deeper start past 32.
		assertTrue(firstInk(img, 0, BLACK, 0) > 16);                    // A: no mark
		assertTrue(firstInk(img, 1, BLACK, 0) < 16);                    // P: the open/close mark
		assertEquals(new Color(0, 0, 128).getRGB(), img.getRGB(290, 70)); // C1 selected
		assertTrue(firstInk(img, 2, WHITE, 0) > 32);                    // C1 one level deeper
		assertTrue(firstInk(img, 3, BLACK, 0) > 32);
		assertTrue(firstInk(img, 4, BLACK, 0) > 16);                    // B
		// Shown row 5 lies past the last row, so nothing is drawn there; B's value column stays
		// empty because B has no values.
		assertEquals(-1, firstInk(img, 5, BLACK, 0));
		assertTrue(firstInk(img, 0, BLACK, 100) > 100);                 // A's value column
		assertEquals(-1, firstInk(img, 4, BLACK, 100));
	}

	@Test
	public void clickOnTheMarkClosesAndOpensTheParent() {
		// x = 8 hits P's mark. Closing P removes C1 and C2 from the panel, B's index drops to 3
		// (the root counts as 0), C1's index becomes -1, and P is not selected.
		click(8, 1, 0);
		assertArrayEquals(new DjtDiagram[] { a, p, b }, panelRows());
		assertEquals(3, b.getIndex());
		assertEquals(-1, c1.getIndex());
		assertFalse(c1.parentsAreOpen());
		assertFalse(p.isSelected());
		assertEquals(BLACK, paint().getRGB(8, 47));                     // the mark shows a plus

		// A second click on the mark opens P again, and the indexes return.
		click(8, 1, 0);
		assertArrayEquals(new DjtDiagram[] { a, p, c1, c2, b }, panelRows());
		assertEquals(3, c1.getIndex());
		assertEquals(5, b.getIndex());
		assertTrue(c1.parentsAreOpen());
	}

	@Test
	public void clickSelectsTheRowAloneAndShiftAddsIt() {
		final Vector clicked = new Vector();
		// The listener records the entry of each click on a row; the header click adds nothing, so
		// the list ends up a, b, a.
		table.addTableListener(new DjtTableAdapter() {
			public void tableMouseEvent(DjtTableEntry entry, MouseEvent e) {
				clicked.addElement(entry);
			}
		});
		// A plain click selects only its row, clearing A; shift adds the row to the selection.
		click(150, 0, 0);
		assertTrue(a.isSelected());
		click(150, 4, 0);
		assertFalse(a.isSelected());
		assertTrue(b.isSelected());
		click(150, 0, InputEvent.SHIFT_MASK);
		assertTrue(a.isSelected() && b.isSelected());
		// y = 5 lies in the header, so the selection stays unchanged.
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 150, 5, 1, false)); // header
		assertTrue(a.isSelected() && b.isSelected());
		assertEquals(Arrays.asList(new Object[] { a, b, a }), clicked);
		table.deselectAll();
		assertFalse(a.isSelected() || b.isSelected());
	}

	@Test
	public void arrowKeysScrollTheRowsAndClicksFollow() {
		// Each down arrow moves the first shown row by one, so after two C1 is at the top and a
		// click on shown row 0 selects it.
		key(KeyEvent.VK_DOWN);
		key(KeyEvent.VK_DOWN);
		assertEquals(2, table.getFirstRow());
		click(150, 0, 0);
		assertTrue(c1.isSelected());
		key(KeyEvent.VK_UP);
		assertEquals(1, table.getFirstRow());
		// An up arrow handled by the diagram panel scrolls the table as well.
		sheet.getDiagramPanel().processKeyEvent(new KeyEvent(table, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UP, KeyEvent.CHAR_UNDEFINED));
		assertEquals(0, table.getFirstRow());
	}

	@Test
	public void firstRowStaysWithinTheRows() {
		// Values are clamped to 0..4, the five rows under the root; closing P leaves three rows,
		// so a first row of 4 drops to 2.
		table.setFirstRow(99);
		assertEquals(4, table.getFirstRow());
		table.setFirstRow(-3);
		assertEquals(0, table.getFirstRow());
		table.setFirstRow(4);
		((DjtTableEntry) p).setOpen(false);
		assertEquals(2, table.getFirstRow());
		// With no rows at all, the first row stays 0.
		DjtTable empty = new DjtTable(new DjtTableEntry("root"));
		empty.setFirstRow(1);
		assertEquals(0, empty.getFirstRow());
	}

	@Test
	public void rowsAreDepthFirstUnderOpenParentsAndAdaptersGetTheRootFirst() {
		// A one-element array lets the anonymous listener store a value; adding the listener
		// already delivers the current rows, root first.
		final DjtTableEntry[][] last = new DjtTableEntry[1][];
		table.addTableListener(new DjtTableAdapter() {
			public void tableEntriesChange(DjtTableEntry[] entries) {
				last[0] = entries;
			}
		});
		assertArrayEquals(new DjtTableEntry[] { root, a, p, c1, c2, b }, last[0]);

		DjtDiagram g = new DjtDiagram("G");
		((DjtTableEntry) c1).setOpen(false);
		c1.addChild(g);
		assertEquals(-1, g.getIndex());
		assertFalse(g.parentsAreOpen());
		assertSame(table, g.getTable());
		((DjtTableEntry) c1).setOpen(true);
		DjtDiagram x = new DjtDiagram("X");
		// X inserted at position 0 of P comes before C1, and G now shows after C1 at index 5.
		p.addChildAt(x, 0);
		assertArrayEquals(new DjtTableEntry[] { root, a, p, x, c1, g, c2, b }, last[0]);
		assertEquals(5, g.getIndex());

		// Replacing P's children detaches C1 and its child G: G's table becomes null and C1's
		// index -1.
		p.setChildren(new DjtDiagram[] { c2 });
		assertArrayEquals(new DjtTableEntry[] { root, a, p, c2, b }, last[0]);
		assertNull(g.getTable());
		assertEquals(-1, c1.getIndex());
	}
}
