package com.dlsc.djt;

import javax.swing.border.BevelBorder;

/**
 * A thin 3D border, raised or lowered.
 */
public class DjtBorder extends BevelBorder {

	/**
	 * A raised border.
	 */
	public DjtBorder() {
		this(true);
	}

	/**
	 * A raised border when raised is true, else a lowered one.
	 */
	public DjtBorder(boolean raised) {
		super(raised ? RAISED : LOWERED);
	}
}
