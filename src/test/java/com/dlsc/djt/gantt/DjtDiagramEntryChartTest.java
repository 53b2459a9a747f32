/*
 * Builds a Gantt chart with four empty rows under the root diagram, lays it out at 1000 by 300
 * without showing it, and drives its diagram panel directly. The panel paints into an off-screen
 * image, colours are counted in rectangles, and synthetic mouse events are dispatched to the
 * panel. The helpers x and y turn a time unit and a row into panel pixels through the time line
 * and the table's row height, so every position in the tests depends on the layout made before
 * each test.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Before;
import org.junit.Test;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.dlsc.djt.gantt.scheduling.DjtCapacityEntry;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;

/**
 * Diagram entries at work in a Gantt chart: painting, the panel's modes, relations, summaries and
 * work periods. The chart is laid out but not shown; mouse events go to its diagram panel.
 */
public class DjtDiagramEntryChartTest {

	private DjtSheet sheet;
	private DjtDiagramPanel panel;
	private DjtTimeLine tl;
	/**
	 * Children of the root in order, so rows[i] is drawn in table row i.
	 */
	private DjtDiagram[] rows = new DjtDiagram[4];
	/**
	 * Table row height in pixels, read only after layout.
	 */
	private int rh;
	/**
	 * The last painted image; count reads it, so paint must run first.
	 */
	private BufferedImage img;

	@Before
	public void setUp() {
		DjtGanttChart gc = new DjtGanttChart();
		sheet = gc.getSheet();
		panel = sheet.getDiagramPanel();
		tl = sheet.getTimeLine();
		for (int i = 0; i < rows.length; i++)
			sheet.getRootDiagram().addChild(rows[i] = new DjtDiagram("row" + i));
		gc.setSize(1000, 300);
		// The chart is never shown, so nothing lays it out; without this pass the panel and the
		// time line would have no size.
		layout(gc);
		rh = sheet.getTable().getRowHeight();
	}

	/**
	 * Lays out c before its children, so each nested container already has its size when its own
	 * layout runs.
	 */
	private static void layout(Container c) {
		c.doLayout();
		for (Component k : c.getComponents())
			if (k instanceof Container)
				layout((Container) k);
	}

	/**
	 * Paints the panel once into a new image the panel's size and keeps that image in img for
	 * count.
	 */
	private BufferedImage paint() {
		img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		panel.paintComponent(g);
		g.dispose();
		return img;
	}

	/**
	 * Counts pixels of colour c inside r, clipped to the image, so a rectangle that reaches past
	 * an edge does not throw.
	 */
	private int count(Rectangle r, Color c) {
		int n = 0;
		for (int x = Math.max(0, r.x); x < Math.min(img.getWidth(), r.x + r.width); x++)
			for (int y = Math.max(0, r.y); y < Math.min(img.getHeight(), r.y + r.height); y++)
				if (img.getRGB(x, y) == c.getRGB())
					n++;
		return n;
	}

	private void mouse(int id, int x, int y) {
		// Moves carry no button, while presses, drags, releases and clicks carry button 1; only a
		// click has a click count of 1.
		int mods = id == MouseEvent.MOUSE_MOVED ? 0 : InputEvent.BUTTON1_MASK;
		panel.dispatchEvent(new MouseEvent(panel, id, System.currentTimeMillis(), mods, x, y, id == MouseEvent.MOUSE_CLICKED ? 1 : 0, false));
	}

	private void drag(int x1, int y1, int x2, int y2) {
		mouse(MouseEvent.MOUSE_PRESSED, x1, y1);
		mouse(MouseEvent.MOUSE_DRAGGED, x2, y2);
		mouse(MouseEvent.MOUSE_RELEASED, x2, y2);
	}

	/**
	 * Left pixel of a time unit on the panel, as the time line reports it.
	 */
	private int x(long unit) {
		return tl.getTimeUnitStart(unit);
	}

	private int y(int row) {
		// Vertical middle of a row: with a row height of 20, row 2 gives 40 + 10 = 50.
		return row * rh + rh / 2;
	}

	private int cursor() {
		return panel.getCursor().getType();
	}

	@Test
	public void eachKindPaintsWhereItsUnitsFallAndHighlightedWhenSelected() {
		DjtDiagramEntry plain = new DjtDiagramEntry("plain", 2, 4);
		plain.setBackground(Color.green);
		DjtActivityEntry activity = new DjtActivityEntry("activity", 2, 4);
		DjtEventEntry event = new DjtEventEntry("event", 3);
		DjtCapacityEntry capacity = new DjtCapacityEntry("capacity", 2, 4, 100);
		DjtDiagramEntry[] all = { plain, activity, event, capacity };
		// An event paints red, and the plain entry was made green; the activity and the capacity
		// use their own backgrounds.
		Color[] colors = { Color.green, activity.getBackground(), Color.red, capacity.getBackground() };
		for (int i = 0; i < 4; i++)
			rows[i].addEntry(all[i]);
		paint();
		for (int i = 0; i < 4; i++) {
			// Ten pixels into unit 3 falls inside the entries spanning units 2 to 4 and on the
			// event at unit 3, while unit 7 lies outside all four.
			assertEquals(colors[i].getRGB(), img.getRGB(x(3) + 10, y(i)));
			assertNotEquals(colors[i].getRGB(), img.getRGB(x(7), y(i)));
			assertFalse(all[i].isHighlighted());
			// findEntry maps the same point back to the entry in that row.
			assertSame(all[i], panel.findEntry(x(3) + 10, y(i)));
			all[i].select();
		}
		paint();
		for (int i = 0; i < 4; i++) {
			assertTrue(all[i].isHighlighted());
			// Once selected, each entry must show more than four pixels of the system highlight
			// colour inside its bounds.
			assertTrue(count(all[i].getBounds(), DjtSystem.getHighlight()) > 4);
		}
	}

	@Test
	public void arrowClicksSelectOneEntryAndReachItsListeners() {
		DjtDiagramEntry a = new DjtDiagramEntry("a", 2, 4), b = new DjtDiagramEntry("b", 2, 4);
		rows[0].addEntry(a);
		rows[1].addEntry(b);
		final Vector clicks = new Vector();
		a.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				clicks.addElement(e.getSource());
			}
		});
		// Painting before the clicks places the entries where x and y expect them.
		paint();
		mouse(MouseEvent.MOUSE_CLICKED, x(3), y(0));
		assertTrue(a.isSelected());
		assertEquals(1, clicks.size());
		assertSame(a, clicks.elementAt(0));
		// A click on the second entry moves the single selection to it.
		mouse(MouseEvent.MOUSE_CLICKED, x(3), y(1));
		assertTrue(b.isSelected());
		assertFalse(a.isSelected());
	}

	@Test
	public void moveDragsADraggableEntryUnderTheMoveCursor() {
		DjtDiagramEntry fixed = new DjtDiagramEntry("fixed", 8, 9);
		// Unlike fixed, e is built with a fourth argument, and only e shows the move cursor and
		// moves.
		DjtDiagramEntry e = new DjtDiagramEntry("e", 2, 4, 2);
		rows[0].addEntry(fixed);
		rows[0].addEntry(e);
		final Vector drops = new Vector();
		sheet.addDropListener(new DjtDropListener() {
			public void entryDropped(DjtDropEvent ev) {
				drops.addElement(ev);
			}
		});
		panel.setMode(DjtDiagramPanel.MOVE);
		paint();
		mouse(MouseEvent.MOUSE_MOVED, x(8) + 5, y(0));
		assertEquals(Cursor.DEFAULT_CURSOR, cursor());
		mouse(MouseEvent.MOUSE_MOVED, x(2) + 5, y(0));
		assertEquals(Cursor.MOVE_CURSOR, cursor());
		// Dragging from unit 2 to unit 5 and from row 0 to row 2 shifts e by three units, from
		// 2..4 to 5..7, and moves it into rows[2]; the sheet reports a drop with the new start.
		drag(x(2) + 5, y(0), x(5) + 5, y(2));
		assertEquals(5, e.getStartUnit());
		assertEquals(7, e.getEndUnit());
		assertSame(rows[2], e.getDiagram());
		DjtDropEvent d = (DjtDropEvent) drops.elementAt(0);
		assertEquals(5, d.getNewStartUnit());
		// This drop interface refuses any drop on rows[3], so the next drag leaves e in rows[2] at
		// unit 5 and adds no second drop event.
		sheet.setDropInterface(new DjtDropInterface() {
			public boolean isGoodDrop(DjtDiagramEntry en, DjtDiagram di, long s, long t, Calendar a, Calendar b) {
				return di != rows[3];
			}

			public DjtDropDescription getDropDescription(DjtDiagramEntry en, DjtDiagram di, long s, long t, Calendar a, Calendar b) {
				return null;
			}
		});
		final Vector changes = new Vector();
		e.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				changes.addElement(ev);
			}
		});
		paint();
		drag(x(5) + 5, y(2), x(9) + 5, y(3));
		assertEquals(5, e.getStartUnit());
		assertSame(rows[2], e.getDiagram());
		assertEquals(1, drops.size());
		// setValues(6, 8) fires exactly one change event to e's listener.
		e.setValues(6, 8);
		assertEquals(1, changes.size());
		paint();
		mouse(MouseEvent.MOUSE_MOVED, x(8) + 5, y(0));
		// Even under the move mode, dragging the fixed entry leaves its start at 8.
		drag(x(8) + 5, y(0), x(12), y(0));
		assertEquals(8, fixed.getStartUnit());
	}

	@Test
	public void resizeStretchesEitherEdgeUnderTheResizeCursors() {
		DjtDiagramEntry e = new DjtDiagramEntry("e", 2, 4);
		rows[1].addEntry(e);
		final Vector resizes = new Vector();
		sheet.addResizeListener(new DjtResizeListener() {
			public void entryResized(DjtResizeEvent ev) {
				resizes.addElement(ev);
			}
		});
		panel.setMode(DjtDiagramPanel.RESIZE);
		paint();
		// The middle of the entry gives no resize cursor; only the edges do.
		mouse(MouseEvent.MOUSE_MOVED, x(3), y(1));
		assertEquals(Cursor.DEFAULT_CURSOR, cursor());
		Rectangle r = e.getBounds();
		// Two pixels inside the right edge gives the east resize cursor.
		mouse(MouseEvent.MOUSE_MOVED, r.x + r.width - 2, y(1));
		assertEquals(Cursor.E_RESIZE_CURSOR, cursor());
		// Dropping three pixels into unit 7 sets the end unit to 7 and keeps the start at 2; the
		// resize listener gets the new end.
		drag(r.x + r.width - 2, y(1), x(7) + 3, y(1));
		assertEquals(2, e.getStartUnit());
		assertEquals(7, e.getEndUnit());
		DjtResizeEvent ev = (DjtResizeEvent) resizes.elementAt(0);
		assertEquals(7, ev.getNewEndUnit());
		paint();
		mouse(MouseEvent.MOUSE_MOVED, x(2) + 1, y(1));
		assertEquals(Cursor.W_RESIZE_CURSOR, cursor());
		// Near the left edge the west cursor appears, and dragging to unit 0 moves the start there
		// while the end stays 7.
		drag(x(2) + 1, y(1), x(0) + 3, y(1));
		assertEquals(0, e.getStartUnit());
		assertEquals(7, e.getEndUnit());
		// Over an empty row far from any entry, the cursor returns to the default.
		mouse(MouseEvent.MOUSE_MOVED, x(20), y(3));
		assertEquals(Cursor.DEFAULT_CURSOR, cursor());
	}

	@Test
	public void theCompletedPercentageOfAnActivityCanBeDragged() {
		// The hand cursor at the entry's left edge marks the completion edge while nothing is
		// complete yet.
		DjtActivityEntry a = new DjtActivityEntry("a", 2, 11);
		a.setPercentageCompleteEditable(true);
		rows[0].addEntry(a);
		final int[] changes = { 0 };
		a.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changes[0]++;
			}
		});
		paint();
		mouse(MouseEvent.MOUSE_MOVED, x(2), y(0));
		assertEquals(Cursor.HAND_CURSOR, cursor());
		mouse(MouseEvent.MOUSE_PRESSED, x(2), y(0));
		// While the button is held, a drag of 100 pixels reads as half the entry and is shown as
		// the temporary label "50%".
		mouse(MouseEvent.MOUSE_DRAGGED, x(2) + 100, y(0));
		assertEquals("50%", a.getLabel());
		paint();
		// Release stores the fraction, fires a single change and clears the temporary label.
		mouse(MouseEvent.MOUSE_RELEASED, x(2) + 100, y(0));
		assertEquals(0.5f, a.getPercentageComplete(), 0.02f);
		assertEquals(1, changes[0]);
		assertNull(a.getLabel());
		mouse(MouseEvent.MOUSE_MOVED, x(9), y(0));
		assertEquals(Cursor.DEFAULT_CURSOR, cursor());
		// Leaving from the grab edge without a press keeps the label.
		a.setLabel("a");
		// The completion edge now lies 100 pixels in, and the hand cursor follows it there.
		mouse(MouseEvent.MOUSE_MOVED, x(2) + 100, y(0));
		assertEquals(Cursor.HAND_CURSOR, cursor());
		mouse(MouseEvent.MOUSE_MOVED, x(20), y(0));
		assertEquals("a", a.getLabel());
	}

	@Test
	public void relationsAreDrawnWithArrowsAndLinkModeMakesThem() {
		DjtDiagramEntry s = new DjtDiagramEntry("s", 2, 4), t = new DjtDiagramEntry("t", 8, 10);
		rows[0].addEntry(s);
		rows[2].addEntry(t);
		// The link drag below, from the source's right edge to the target's left edge, yields the
		// same handle numbers, 16 and 4.
		DjtRelation r = new DjtRelation(s, t, 16, 4, DjtRelation.INDIRECT_LINE, Color.red);
		paint();
		// An 8 by 10 box just left of the target's start, centred on the target row, where the
		// arrow head lands.
		Rectangle head = new Rectangle(x(8) - 8, y(2) - 5, 8, 10);
		int withArrow = count(head, Color.red);
		assertTrue(panel.getVisibleRelations()[0] == r);
		// After arrow type 3, the red count in the same box must fall by more than four pixels.
		r.setArrowType(3);
		paint();
		assertTrue(withArrow > count(head, Color.red) + 4);
		r.destroy();

		final Vector made = new Vector();
		DjtRelationListener l = new DjtRelationListener() {
			public void relationCreated(DjtRelation relation) {
				made.addElement(relation);
			}

			public void relationDestroyed(DjtRelation relation) {
			}
		};
		// This listener removes itself from the static list while a creation is being reported,
		// and l, added after it, must still be told.
		DjtRelationListener once = new DjtRelationListener() {
			public void relationCreated(DjtRelation relation) {
				DjtRelation.removeRelationListener(this);
			}

			public void relationDestroyed(DjtRelation relation) {
			}
		};
		DjtRelation.addRelationListener(once);
		DjtRelation.addRelationListener(l);
		// The relation listener list is static and shared across tests, so l is removed in finally
		// even if the drag fails.
		try {
			panel.setMode(DjtDiagramPanel.LINK);
			paint();
			Rectangle sb = s.getBounds(), tb = t.getBounds();
			drag(sb.x + sb.width, sb.y + sb.height / 2, tb.x, tb.y + tb.height / 2);
		} finally {
			DjtRelation.removeRelationListener(l);
		}
		DjtRelation m = (DjtRelation) made.elementAt(0);
		assertSame(s, m.getSource());
		assertSame(t, m.getTarget());
		assertEquals(16, m.getSourceHandle());
		assertEquals(4, m.getTargetHandle());
	}

	@Test
	public void aSelectionAfterTheVisibleUnitsHidesNoOtherAndRemovingAStrangerKeepsThem() {
		// A selection at units 100 to 102 lies past the visible units and must not stop the one at
		// 3 to 5 from being painted red.
		rows[0].addSelection(new DjtSelectionEntry(100, 102));
		DjtSelectionEntry shown = new DjtSelectionEntry(3, 5);
		rows[0].addSelection(shown);
		paint();
		assertTrue(count(new Rectangle(x(3), y(0) - rh / 2, x(6) - x(3), rh), Color.red) > 10);
		// An equal but separate selection is not removed, so both stay; only the instance that was
		// added comes out.
		rows[0].removeSelection(new DjtSelectionEntry(3, 5));
		assertEquals(2, rows[0].getSelections().length);
		rows[0].removeSelection(shown);
		assertEquals(100, rows[0].getSelections()[0].getStartUnit());
	}

	@Test
	public void aSummarySpansItsChildrenAndMovesThem() {
		DjtDiagramEntry a = new DjtDiagramEntry("a", 2, 4), b = new DjtDiagramEntry("b", 8, 10);
		rows[0].addEntry(a);
		rows[1].addEntry(b);
		DjtSummaryEntry sum = new DjtSummaryEntry("sum", new DjtDiagramEntry[] { a, b }, true);
		rows[2].addEntry(sum);
		paint();
		Rectangle r = sum.getBounds();
		// The summary runs from a's start at unit 2 to b's end, which is where unit 11 starts,
		// give or take two pixels.
		assertEquals(x(2), r.x);
		assertTrue(Math.abs(x(11) - r.x - r.width) <= 2);
		panel.setMode(DjtDiagramPanel.MOVE);
		mouse(MouseEvent.MOUSE_MOVED, x(5), y(2));
		// Dragging the summary by three units moves each child by three, so a starts at 5 and b at
		// 11, and the summary then spans 5 to 13.
		drag(x(5), y(2), x(8), y(2));
		assertEquals(5, a.getStartUnit());
		assertEquals(11, b.getStartUnit());
		assertEquals(5, sum.getStartUnit());
		assertEquals(13, sum.getEndUnit());
	}

	@Test
	public void workPeriodsFromTheDiagramOrItsCalendarAreHatched() {
		// Row 1 gets fixed periods in units, while row 3 asks a calendar, which receives its
		// diagram and returns a period in times.
		rows[1].setWorkPeriods(new DjtWorkPeriod[] { new DjtWorkPeriod(4, 8) });
		final Vector asked = new Vector();
		rows[3].setWorkCalendar(new DjtWorkCalendar() {
			public DjtWorkPeriod[] getWorkPeriods(DjtDiagram d, long su, long eu, Calendar st, Calendar et) {
				asked.addElement(d);
				return new DjtWorkPeriod[] { new DjtWorkPeriod(tl.getTime(10), tl.getTime(14), Color.blue) };
			}
		});
		paint();
		// Row 1's period is hatched black across units 4 to 8 and has no black from unit 10 on.
		assertTrue(count(new Rectangle(x(4), y(1) - rh / 2, x(9) - x(4), rh), Color.black) > 40);
		assertEquals(0, count(new Rectangle(x(10), y(1) - rh / 2, x(9) - x(4), rh - 2), Color.black));
		// The calendar's period is painted blue across units 10 to 13, with none from unit 15 on;
		// the calendar was asked for rows[3].
		assertTrue(count(new Rectangle(x(10), y(3) - rh / 2, x(14) - x(10), rh), Color.blue) > 40);
		assertEquals(0, count(new Rectangle(x(15), y(3) - rh / 2, x(14) - x(10), rh), Color.blue));
		assertSame(rows[3], asked.elementAt(0));
	}

	@Test
	public void timesBecomeUnitsThroughTheTimeLineAndNameTheTexts() {
		// Built from times, the entry converts them to units 5 and 8 through the time line, and
		// setValues converts units back to times.
		DjtDiagramEntry c = new DjtDiagramEntry("c", tl.getTime(5), tl.getTime(8), 3);
		rows[0].addEntry(c);
		assertEquals(5, c.getStartUnit());
		assertEquals(8, c.getEndUnit());
		c.setValues(6, 9);
		assertEquals(tl.getTime(6), c.getStartTime());
		assertEquals(tl.getTime(9), c.getEndTime());
		// The status message and the tool tip both read the name, a colon, and the localized
		// from-to text of the unit strings.
		String fromTo = DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", new Object[] { tl.getString(6), tl.getString(9) });
		assertEquals("c: " + fromTo, c.getStatusMessage());
		assertEquals("c: " + fromTo, c.getToolTipText());
	}
}
