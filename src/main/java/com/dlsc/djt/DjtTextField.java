package com.dlsc.djt;

import javax.swing.JTextField;

/**
 * The text field of the toolkit.
 */
public class DjtTextField extends JTextField {

	public DjtTextField(int columns) {
		super(columns);
	}
}
