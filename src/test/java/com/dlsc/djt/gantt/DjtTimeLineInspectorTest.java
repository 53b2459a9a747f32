package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTextField;

import org.junit.Test;

/**
 * The inspector opened on a time line: it shows the seven values, and a date
 * typed into its current, earliest or latest field (confirmed with Enter) moves the time line.
 */
public class DjtTimeLineInspectorTest {

	private final SimpleDateFormat format = new SimpleDateFormat(
		Locale.getDefault().getLanguage().equals("de") ? "dd.MM.yyyy HH:mm:ss" : "MM/dd/yyyy HH:mm:ss");

	private String text(Calendar c) {
		return format.format(c.getTime());
	}

	/** The text fields in the order of their rows: start, earliest, current, first, last, latest, units per day. */
	private static void fields(Container c, Vector v) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component k = c.getComponent(i);
			if (k instanceof JTextField)
				v.addElement(k);
			else if (k instanceof Container)
				fields((Container) k, v);
		}
	}

	private static void type(JTextField f, String s) {
		f.setText(s);
		f.postActionEvent();
	}

	@Test
	public void showsTheSevenValuesAndTypedDatesMoveTheTimeLine() {
		DjtTimeLine tl = new DjtTimeLine(DjtTimeLineTest.friday(), 24);
		tl.setSize(48 * DjtTimeLine.UNIT_WIDTH, 45);
		tl.setCurrentTime(10);
		DjtTimeLineInspector inspector = new DjtTimeLineInspector(tl);
		try {
			Vector v = new Vector();
			fields(inspector.getContentPane(), v);
			assertEquals(7, v.size());
			Calendar[] expected = { DjtTimeLineTest.friday(), tl.getTime(0), tl.getTime(10), tl.getTime(10),
				tl.getTime(57), tl.getTime(365 * 24) };
			for (int i = 0; i < 6; i++)
				assertEquals(text(expected[i]), ((JTextField) v.elementAt(i)).getText());
			assertEquals("24", ((JTextField) v.elementAt(6)).getText());

			type((JTextField) v.elementAt(2), text(tl.getTime(30)));
			assertEquals(30, tl.getCurrentTimeUnit());
			assertEquals(text(tl.getTime(30)), ((JTextField) v.elementAt(3)).getText());
			type((JTextField) v.elementAt(1), text(tl.getTime(-48)));
			assertEquals(-48, tl.getEarliestTimeUnit());
			type((JTextField) v.elementAt(5), text(tl.getTime(20)));
			assertEquals(20, tl.getLatestTimeUnit());
			assertEquals(20, tl.getCurrentTimeUnit());
			assertEquals(text(tl.getTime(20)), ((JTextField) v.elementAt(2)).getText());
		} finally {
			inspector.dispose();
		}
	}
}
