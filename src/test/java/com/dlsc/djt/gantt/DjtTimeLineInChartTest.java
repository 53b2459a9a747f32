/*
 * Puts a chart with one entry from unit 3 to 6 into a 900 by 300 frame on the event thread,
 * starting the time line at a Friday, and paints the diagram panel into images. It checks that
 * entries take their x from the time line and follow its current time, and that the panel paints
 * weekend, grid, event and activity colours along its bottom. It also checks that arrow keys and
 * drags past either edge scroll the time line. The frame is disposed after each test.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The time line in a chart: it places the entries, the panel paints its weekends, grid lines,
 * events and activities, and keys and drags past the panel's edge scroll it.
 */
public class DjtTimeLineInChartTest {

	private JFrame frame;
	private DjtTimeLine tl;
	private DjtDiagramPanel panel;
	private DjtDiagramEntry entry;

	@Before
	public void setUp() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				DjtGanttChart gc = new DjtGanttChart();
				DjtSheet sheet = gc.getSheet();
				tl = sheet.getTimeLine();
				// The Friday start fixes which x positions fall on weekends.
				tl.setStartTime(DjtTimeLineTest.friday());
				panel = sheet.getDiagramPanel();
				DjtDiagram d = new DjtDiagram("row");
				sheet.getRootDiagram().addChild(d);
				entry = new DjtDiagramEntry("e", 3, 6);
				d.addEntry(entry);
				frame = new JFrame();
				frame.getContentPane().add(gc);
				frame.setSize(900, 300);
				// addNotify and validate lay the frame out without showing it.
				frame.addNotify();
				frame.validate();
			}
		});
	}

	@After
	public void tearDown() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.dispose();
			}
		});
	}

	/**
	 * Calls paint rather than paintComponent, so the panel's border and children are painted too.
	 */
	private BufferedImage paintPanel() {
		BufferedImage img = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		return img;
	}

	@Test
	public void entriesStandAtTheirUnitsAndFollowScrolling() {
		assertEquals(tl.getWidth(), panel.getWidth());
		paintPanel();
		// Before any scrolling, the entry's left edge is where unit 3 starts.
		assertEquals(tl.getTimeUnitStart(3), entry.getEntryBounds().x);
		// With current time 2, unit 3 is one unit from the left, so the entry starts at UNIT_WIDTH
		// and ends where unit 6 ends.
		tl.setCurrentTime(2);
		paintPanel();
		assertEquals(DjtTimeLine.UNIT_WIDTH, entry.getEntryBounds().x);
		assertEquals(tl.getTimeUnitEnd(6), entry.getEntryBounds().x + entry.getEntryBounds().width);
	}

	@Test
	public void panelPaintsWeekendsLimitsEventsAndActivities() {
		panel.setWeekendColor(Color.yellow);
		panel.setGridColor(Color.white, Color.magenta);
		panel.showVerticalLines(true);
		tl.addEvent(new DjtTimeLineEvent("ev", 30, Color.red));
		tl.addEvent(new DjtTimeLineActivity("act", 10, 12, Color.cyan));
		// Every check reads the row two pixels above the panel's bottom; w is one unit's width.
		int y = panel.getHeight() - 2, w = DjtTimeLine.UNIT_WIDTH;
		BufferedImage img = paintPanel();
		// The weekend x positions end with Integer.MIN_VALUE.
		int[] weekends = tl.getWeekends();
		for (int x = 0; x < panel.getWidth(); x++) {
			boolean weekend = false;
			for (int i = 0; weekends[i] != Integer.MIN_VALUE; i++)
				weekend |= weekends[i] == x;
			// Each multiple of w is a unit limit and must be magenta, even on a weekend; other
			// pixels are yellow at weekend positions and white elsewhere.
			boolean limit = x % w == 0;
			// Skipped: the activity across units 10 to 12, and the two pixels at the event's line
			// where unit 30 starts.
			if (x >= 10 * w && x < 13 * w - 1 || x == 30 * w - 1 || x == 30 * w)
				continue;
			int expected = (limit ? Color.magenta : weekend ? Color.yellow : Color.white).getRGB();
			assertEquals("x = " + x, expected, img.getRGB(x, y));
		}
		// Unit 25 falls on a weekend, the activity is cyan inside unit 11, and the event is red on
		// the last pixel before unit 30.
		assertEquals(Color.yellow.getRGB(), img.getRGB(25 * w + 5, y));
		assertEquals(Color.cyan.getRGB(), img.getRGB(11 * w + 5, y));
		assertEquals(Color.red.getRGB(), img.getRGB(30 * w - 1, y));
	}

	@Test
	public void arrowKeysAndDragsPastTheEdgeScrollTime() throws Exception {
		tl.setCurrentTime(50);
		// The left key moves the current unit back by one, and the right key moves it forward by
		// one.
		panel.processKeyEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED));
		assertEquals(49, tl.getCurrentTimeUnit());
		panel.processKeyEvent(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_RIGHT, KeyEvent.CHAR_UNDEFINED));
		assertEquals(50, tl.getCurrentTimeUnit());

		// Scrolling past an edge goes on while time passes, so each drag outside is followed by a
		// sleep; a drag back to the middle comes before reading the unit.
		drag(panel.getWidth() + 150, 10);
		Thread.sleep(300);
		drag(panel.getWidth() / 2, 10);
		Thread.sleep(50);
		long right = tl.getCurrentTimeUnit();
		assertTrue("scrolled right to " + right, right > 50);
		// A drag left of the panel scrolls back, and the release ends the drag before the check
		// that the unit fell below right.
		drag(-50, 10);
		Thread.sleep(300);
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, 0, -50, 10, 1, false));
		assertTrue(tl.getCurrentTimeUnit() < right);
	}

	/**
	 * Sends one drag to (x, y) with button 1 held.
	 */
	private void drag(int x, int y) {
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_DRAGGED, 0, MouseEvent.BUTTON1_DOWN_MASK, x, y, 0, false));
	}
}
