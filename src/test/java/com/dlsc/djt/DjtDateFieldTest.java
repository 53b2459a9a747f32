/*
 * Checks that a date field refuses text it cannot read. After each bad text is submitted with an
 * action event, the field shows the last good date again, and the date listener is never told of a
 * change.
 */
package com.dlsc.djt;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import org.junit.Test;

public class DjtDateFieldTest {

	/**
	 * Collects each time the date listener reports.
	 */
	private final Vector told = new Vector();

	private DjtDateField field(boolean usFormat) {
		// With usFormat true the date shows month first, as the expected text "03/05/2024
		// 14:07:09" proves.
		DjtDateField f = new DjtDateField(new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9), true, 63, usFormat);
		f.addDateListener(new DjtDateListener() {
			public void dateChanged(Calendar c) {
				told.addElement(c.getTime());
			}
		});
		return f;
	}

	@Test
	public void badTextIsRefusedAndTheLastGoodDateShownAgain() {
		DjtDateField f = field(true);
		String[] bad = { "tomorrow", "13/01/2024 10:00:00", "12/24/2024 18:30:00 x", "" };
		for (int i = 0; i < bad.length; i++) {
			f.setText(bad[i]);
			f.postActionEvent();
			assertEquals("03/05/2024 14:07:09", f.getText());
		}
		assertEquals(0, told.size());
	}
}
