/*
 * Drives the colour legend classes through real Swing windows. The tests open a manager's legend
 * dialog and change colours through the chooser dialog that a colour field shows on a click. They
 * check that each change reaches the manager, the field's listeners or the legend's listeners.
 * Helpers search component trees by type, poll the open windows until a dialog appears, and run
 * clicks on the event dispatch thread, so most tests need a display and carry timeouts.
 */
package com.dlsc.djt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class DjtColorTest {

	/**
	 * Depth-first search returning the first component of the given type; any child not of that
	 * type is cast to Container and searched in turn.
	 */
	private static Component find(Container c, Class type) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component child = c.getComponent(i);
			Component found = type.isInstance(child) ? child : find((Container) child, type);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The (field, label) pairs of the category a legend shows. */
	private static Component[] shown(DjtColorLegend legend) {
		// The view of the first scroll pane in the legend holds the pairs in order, so n names
		// give 2n components, as the eight for four colours below.
		return ((Container) ((JScrollPane) find(legend, JScrollPane.class)).getViewport().getView()).getComponents();
	}

	private static DjtColorField field(DjtColorLegend legend, String label) {
		Component[] c = shown(legend);
		// Steps by two over the pairs and matches the label text exactly, so a described name must
		// be given as its full label, such as "Done - Finished".
		for (int i = 0; i < c.length; i += 2)
			if (((JLabel) c[i + 1]).getText().equals(label))
				return (DjtColorField) c[i];
		return null;
	}

	private static Window waitShowing(Class content) throws InterruptedException {
		// Polls up to 200 times at 50 ms, about ten seconds, then fails.
		for (int n = 0; n < 200; n++) {
			Window[] ws = Window.getWindows();
			for (int i = 0; i < ws.length; i++)
				if (ws[i].isShowing() && find(ws[i], content) != null)
					return ws[i];
			Thread.sleep(50);
		}
		throw new AssertionError("no window with a " + content.getName());
	}

	/** Clicks the field, picks the colour in the chooser dialog and presses OK. */
	static void choose(final DjtColorField f, final Color c) throws Exception {
		// The click is queued rather than run here, and this thread then polls for the chooser
		// window, so a dialog that blocks while open cannot stall the test.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				f.dispatchEvent(new MouseEvent(f, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false));
			}
		});
		final JDialog d = (JDialog) waitShowing(JColorChooser.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				((JColorChooser) find(d, JColorChooser.class)).setColor(c);
				d.getRootPane().getDefaultButton().doClick();
			}
		});
		// Waiting for an empty task returns only after the events queued before it have been
		// handled.
		SwingUtilities.invokeAndWait(new Thread()); // lets showColorChooser finish
	}

	private static DjtColorManager states() {
		DjtColorManager m = new DjtColorManager("States");
		m.addColor("Running", Color.green, Color.blue);
		m.addColor("Planned", Color.yellow, Color.cyan);
		m.addColor("Late", Color.red, Color.magenta);
		m.addColor("Done", Color.gray, Color.white);
		m.setColorDescription("Done", "Finished");
		return m;
	}

	@Test(timeout = 30000)
	public void managerShowsItsLegendDialog() throws Exception {
		final DjtColorManager m = states();
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				m.showColorLegend();
			}
		});
		Window d = waitShowing(DjtColorLegend.class);
		assertSame(m.getColorLegendFrame(), d);
		assertEquals("States", m.getColorLegendFrame().getTitle());
		Component[] c = shown(m.getColorLegend());
		// Labels come sorted by name, and a name with a description shows as name, dash,
		// description.
		String[] names = { "Done - Finished", "Late", "Planned", "Running" };
		Color[] fills = { Color.gray, Color.red, Color.yellow, Color.green };
		assertEquals(8, c.length);
		for (int i = 0; i < 4; i++) {
			assertEquals(names[i], ((JLabel) c[2 * i + 1]).getText());
			assertEquals(fills[i], ((DjtColorField) c[2 * i]).getColor());
		}
		d.dispose();
	}

	@Test(timeout = 30000)
	public void aColorChangedInTheLegendChangesTheManager() throws Exception {
		DjtColorManager m = states();
		choose(field(m.getColorLegend(), "Done - Finished"), Color.orange);
		assertEquals(Color.orange, m.getColor("Done"));
		assertEquals(4, m.size());
	}

	/** The mend: border colours come in the sorted order of the names, so each field gets its own. */
	@Test
	public void borderColorsFollowTheSortedNames() {
		DjtColorManager m = states();
		// Border colours follow the sorted names Done, Late, Planned, Running rather than the
		// adding order; a removed name answers black.
		assertArrayEquals(new Color[] { Color.white, Color.magenta, Color.cyan, Color.blue }, m.getBorderColors());
		assertEquals(Color.magenta, field(m.getColorLegend(), "Late").getBorderColor());
		m.removeColor("Late");
		assertEquals(Color.black, m.getBorderColor("Late"));
	}

	@Test(timeout = 30000)
	public void colorFieldTellsItsListenersTheChosenColor() throws Exception {
		DjtColorField f = new DjtColorField(Color.white);
		final Vector told = new Vector();
		f.addColorListener(new DjtColorListener() {
			public void colorChanged(Color c) {
				told.addElement(c);
			}
		});
		choose(f, Color.pink);
		assertEquals(Color.pink, f.getColor());
		assertEquals("[" + Color.pink + "]", told.toString());
	}

	@Test(timeout = 30000)
	public void legendSwitchesCategoriesAndReportsChanges() throws Exception {
		DjtColorLegend legend = new DjtColorLegend(true);
		final Vector told = new Vector();
		legend.addColorLegendListener(new DjtColorLegendListener() {
			public void legendChanged(String category, String name, Color c) {
				told.addElement(category + "/" + name + "/" + c.getRGB());
			}
		});
		legend.addCategory("Fruit", new String[] { "Apple - red one", "Pear" }, new Color[] { Color.red, Color.yellow });
		legend.addCategory("Sky", new String[] { "Day" }, new Color[] { Color.blue });
		assertNotNull(field(legend, "Day"));
		((JComboBox) find(legend, JComboBox.class)).setSelectedItem("Fruit");
		// Adding Sky showed it, as Day is found; selecting Fruit then shows its two names as four
		// components.
		assertEquals(4, shown(legend).length);
		choose(field(legend, "Apple - red one"), Color.black);
		assertEquals(1, told.size());
		// The listener gets the name without its description: the label "Apple - red one" is
		// reported as Apple.
		assertEquals("Fruit/Apple/" + Color.black.getRGB(), told.elementAt(0));
	}
}
