package com.dlsc.djt;

import java.util.Calendar;

/**
 * A text field that shows and edits a date.
 */
public class DjtDateField extends DjtTextField {

	public DjtDateField(Calendar calendar, boolean editable, int fields, boolean usFormat) {
		super(19);
	}

	public void setCalendar(Calendar calendar, boolean notify) {
	}

	public void addDateListener(DjtDateListener l) {
	}
}
