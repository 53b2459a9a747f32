package com.dlsc.djt;

import java.util.Calendar;

/**
 * Listens to the dates a DjtDateField accepts.
 */
public interface DjtDateListener {

	/**
	 * Called with the date the user confirmed.
	 */
	public void dateChanged(Calendar calendar);
}
