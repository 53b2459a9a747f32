/*
 * Builds the example frame and makes it displayable without showing it, then finds components by
 * walking the component tree. It compares the tool bar and menu buttons with the sheet's actions,
 * and checks the layout, the mode buttons and the status line that follows them, the menu items, a
 * chart with two tabbed sheets, a right-click popup over overlapping entries, and a rectangle
 * lasso. After each test that built the frame, the frame is disposed on the event thread.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.example.DjtGanttChartExample;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

/**
 * The chart as the example builds it: frame, tool bar, menu, status line, sheets and popups.
 */
public class DjtGanttChartTest {

	/**
	 * Set by example and disposed in tearDown; it stays null for a test that builds its own chart.
	 */
	private DjtGanttChartFrame frame;

	@After
	public void tearDown() throws Exception {
		if (frame != null)
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					frame.dispose();
				}
			});
	}

	private DjtGanttChartFrame example() {
		frame = DjtGanttChartExample.createFrame();
		frame.setDefaultCloseOperation(DjtGanttChartFrame.DISPOSE_ON_CLOSE);
		// addNotify makes the frame displayable without showing it, so validate can lay it out.
		frame.addNotify();
		frame.validate();
		return frame;
	}

	/**
	 * Walks depth first and adds, in order of appearance, every component of the given type under
	 * c, including ones inside matching containers, then returns found.
	 */
	private static Vector find(Container c, Class type, Vector found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				found.addElement(k);
			if (k instanceof Container)
				find((Container) k, type, found);
		}
		return found;
	}

	private static void paint(DjtDiagramPanel panel) {
		panel.paintComponent(new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
	}

	/**
	 * Separators in the action list have no button and are skipped; every other action must belong
	 * to the next button in order, and the button count must equal the number of non-separator
	 * actions.
	 */
	private static void actionsEqual(Action[] expected, Vector shown) {
		int n = 0;
		for (int i = 0; i < expected.length; i++)
			if (!(expected[i] instanceof DjtSeparatorAction))
				assertSame(expected[i], ((AbstractButton) shown.elementAt(n++)).getAction());
		assertEquals(n, shown.size());
	}

	@Test
	public void theExampleShowsToolBarTableTimeLineDiagramsAndStatusLine() {
		DjtGanttChart gc = example().getGanttChart();
		DjtSheet sheet = gc.getSheet();
		// The example's tool bar has nine buttons; the first five set modes, and 5, 7 and 8 are
		// used by the next test.
		assertEquals(9, find(frame.getGanttToolBar(), JButton.class, new Vector()).size());
		assertSame(gc, frame.getGanttStatusLine().getParent());
		assertSame(frame.getGanttStatusLine(), gc.getStatusLine());
		assertTrue(sheet.getTable().getWidth() > 0 && sheet.getTimeLine().getHeight() > 0);
		assertEquals(sheet.getTimeLine().getWidth(), sheet.getDiagramPanel().getWidth());
		assertEquals(5, sheet.getDiagramPanel().getDiagrams().length);
		assertSame(gc, sheet.getDiagramPanel().getGanttChart());
	}

	@Test
	public void toolBarButtonsSwitchTheModeAndTheStatusLineFollows() {
		DjtGanttChart gc = example().getGanttChart();
		DjtDiagramPanel panel = gc.getDiagramPanel();
		Vector buttons = find(frame.getGanttToolBar(), JButton.class, new Vector());
		JLabel mode = frame.getGanttStatusLine().getModeLabel();
		int[] modes = { DjtDiagramPanel.ARROW, DjtDiagramPanel.RECTANGLE, DjtDiagramPanel.MOVE, DjtDiagramPanel.RESIZE, DjtDiagramPanel.LINK };
		// Clicking the five mode buttons from last to first ends in arrow mode; button i sets mode
		// i and puts icon i of the icon list on the mode label.
		for (int i = modes.length - 1; i >= 0; i--) {
			((JButton) buttons.elementAt(i)).doClick();
			assertEquals(modes[i], panel.getMode());
			assertSame(DjtIconList.getIcon(i), mode.getIcon());
		}
		JLabel annotations = frame.getGanttStatusLine().getAnnotationLabel();
		((JButton) buttons.elementAt(7)).doClick();
		// The annotation label shows icon 14 while annotations are shown and icon 29 otherwise.
		assertEquals(panel.isShowingAnnotations() ? DjtIconList.getIcon(14) : DjtIconList.getIcon(29), annotations.getIcon());
		boolean grid = panel.isShowingVerticalLines();
		((JButton) buttons.elementAt(8)).doClick();
		// Button 8 flips the vertical grid lines.
		assertEquals(!grid, panel.isShowingVerticalLines());
		((JButton) buttons.elementAt(5)).doClick();
		// Button 5 leaves the first entry of the second diagram selected.
		assertTrue(panel.getDiagrams()[1].getEntries()[0].isSelected());
		gc.setStatus("busy", true);
		// The status label puts a space before the text.
		assertEquals(" busy", frame.getGanttStatusLine().getStatusLabel().getText());
	}

	@Test
	public void theMenuHoldsTheSheetsActions() {
		DjtGanttChart gc = example().getGanttChart();
		DjtGanttChartMenu menu = (DjtGanttChartMenu) frame.getJMenuBar().getMenu(0);
		Vector items = find(menu.getPopupMenu(), JMenuItem.class, new Vector());
		actionsEqual(gc.getSheet().getActions(), items);
		assertNotNull(((JMenuItem) items.elementAt(0)).getAccelerator());
		((JMenuItem) items.elementAt(2)).doClick();
		// Item 2 switches the panel to move mode.
		assertEquals(DjtDiagramPanel.MOVE, gc.getDiagramPanel().getMode());
	}

	@Test
	public void aChartWithTwoSheetsSwitchesToolBarAndMenuWithItsTabs() {
		DjtGanttChart gc = new DjtGanttChart(true);
		// Built with true and without a sheet yet, the chart has no current sheet and shows a
		// label with the localized no-sheet text.
		assertNull(gc.getSheet());
		assertEquals(DjtSystem.getString("GANTT_CHART_NO_SHEET_DEFINED"), ((JLabel) gc.getComponent(0)).getText());
		DjtSheet one = new DjtSheet(), two = new DjtSheet();
		gc.addSheet("One", one);
		gc.addSheet("Two", two);
		DjtGanttToolBar bar = new DjtGanttToolBar(gc);
		DjtGanttChartMenu menu = new DjtGanttChartMenu(gc);
		// Once sheets are added, the tabbed pane replaces that label as the first child.
		assertSame(gc.getTabbedPane(), gc.getComponent(0));
		assertSame(one, gc.getSheet());
		// Selecting the second tab makes its sheet current, and the tool bar and menu built
		// earlier now hold that sheet's actions.
		gc.getTabbedPane().setSelectedIndex(1);
		assertSame(two.getDiagramPanel(), gc.getDiagramPanel());
		assertSame(gc, two.getDiagramPanel().getGanttChart());
		actionsEqual(two.getActions(), find(bar, JButton.class, new Vector()));
		actionsEqual(two.getActions(), find(menu.getPopupMenu(), JMenuItem.class, new Vector()));
	}

	@Test
	public void aPopupOverTwoOverlappingEntriesListsBoth() throws Exception {
		example();
		// Showing the frame, painting and the right press all run in one pass on the event thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame.setVisible(true);
				DjtDiagramPanel panel = frame.getGanttChart().getDiagramPanel();
				paint(panel);
				// A point inside unit 10 of the second row, where the popup lists two entries.
				int x = panel.getTimeLine().getTimeUnitStart(10) + 5, y = panel.getRowHeight() + 5;
				// Button 3 with the popup-trigger flag set.
				panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_MASK, x, y, 1, true));
			}
		});
		// The popup lives in the frame's layered pane and holds one item for each entry under the
		// point, named in order.
		Vector popups = find(frame.getLayeredPane(), JPopupMenu.class, new Vector());
		assertEquals(1, popups.size());
		final Vector items = find((JPopupMenu) popups.elementAt(0), JMenuItem.class, new Vector());
		assertEquals(2, items.size());
		assertEquals("Sketch", ((JMenuItem) items.elementAt(0)).getText());
		assertEquals("Review", ((JMenuItem) items.elementAt(1)).getText());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JMenuItem) items.elementAt(0)).doClick();
			}
		});
		// Choosing an item makes its entry the one that caused the popup, and shows that entry's
		// own popup menu.
		DjtDiagramEntry chosen = frame.getGanttChart().getDiagramPanel().getEntryCausingPopup();
		assertEquals("Sketch", chosen.getName());
		assertTrue(chosen.getPopupMenu().isVisible());
	}

	@Test
	public void lassoSelectsTheRowsAndUnitsItSpans() {
		DjtGanttChart gc = example().getGanttChart();
		DjtDiagramPanel panel = gc.getDiagramPanel();
		panel.setMode(DjtDiagramPanel.RECTANGLE);
		DjtTimeLine tl = panel.getTimeLine();
		int rh = panel.getRowHeight();
		// Pressing in unit 3 of row 0 and releasing in unit 6 of row 1 gives rows 0 and 1 one
		// selection each, starting at unit 3; row 2 gets none, and a null array counts as none.
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_MASK, tl.getTimeUnitStart(3) + 2, 5, 1, false));
		panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_RELEASED, 0, InputEvent.BUTTON1_MASK, tl.getTimeUnitStart(6) + 2, rh + 5, 1, false));
		for (int row = 0; row < 3; row++) {
			DjtDiagramEntry[] s = panel.getDiagrams()[row].getSelections();
			assertEquals(row < 2 ? 1 : 0, s == null ? 0 : s.length);
			if (row < 2)
				assertEquals(3, s[0].getStartUnit());
		}
	}
}
