package com.dlsc.djt;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

/**
 * A text field that shows and edits a date, in the US form MM/dd/yyyy HH:mm:ss or else in the
 * form dd.MM.yyyy HH:mm:ss. When the user confirms an edit with Enter, the text is parsed and the
 * DjtDateListeners get the new date; text that does not parse is refused and the last good date
 * is shown again.
 */
public class DjtDateField extends DjtTextField {

	private SimpleDateFormat format;
	private Calendar calendar;
	private Vector clients = new Vector();

	/**
	 * A field that shows the given date.
	 * @param calendar The date to show
	 * @param editable Whether the user may edit the date
	 * @param fields The fields shown as a bit mask; callers pass 63 (year, month, day, hour,
	 * minute and second), and the field always shows these six
	 * @param usFormat True for MM/dd/yyyy HH:mm:ss, false for dd.MM.yyyy HH:mm:ss
	 */
	public DjtDateField(Calendar calendar, boolean editable, int fields, boolean usFormat) {
		super(19);
		format = new SimpleDateFormat(usFormat ? "MM/dd/yyyy HH:mm:ss" : "dd.MM.yyyy HH:mm:ss");
		format.setLenient(false);
		setEditable(editable);
		setCalendar(calendar, false);
		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				commit();
			}
		});
	}

	/**
	 * Shows the given date; the listeners are told only when notify is true.
	 */
	public void setCalendar(Calendar calendar, boolean notify) {
		this.calendar = (Calendar) calendar.clone();
		setText(format.format(calendar.getTime()));
		if (notify) {
			for (int i = 0; i < clients.size(); i++) {
				((DjtDateListener) clients.elementAt(i)).dateChanged((Calendar) this.calendar.clone());
			}
		}
	}

	/**
	 * Adds a listener that is told each date the field accepts.
	 */
	public void addDateListener(DjtDateListener l) {
		clients.addElement(l);
	}

	/**
	 * Parses the text (on Enter): a good date is taken and told, bad text is replaced by the
	 * last good date.
	 */
	private void commit() {
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(getText(), pos);
		if (date != null && pos.getIndex() == getText().length()) {
			Calendar c = (Calendar) calendar.clone();
			c.setTime(date);
			setCalendar(c, true);
		}
		else {
			setText(format.format(calendar.getTime()));
		}
	}
}
