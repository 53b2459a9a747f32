package com.dlsc.djt;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * The dialog of the toolkit.
 */
public class DjtDialog extends JDialog {

	/**
	 * A dialog with the given owner (may be null), title and modality.
	 */
	public DjtDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
	}
}
