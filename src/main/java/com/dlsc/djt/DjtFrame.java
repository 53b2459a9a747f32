package com.dlsc.djt;

import javax.swing.JFrame;

/**
 * The frame of the toolkit.
 */
public class DjtFrame extends JFrame {

	/**
	 * A frame with the given title.
	 */
	public DjtFrame(String title) {
		super(title);
	}
}
