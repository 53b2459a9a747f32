package com.dlsc.djt;

import javax.swing.JTextField;

/**
 * The text field of the toolkit.
 */
public class DjtTextField extends JTextField {

	/**
	 * An empty text field of the given number of columns.
	 */
	public DjtTextField(int columns) {
		super(columns);
	}
}
