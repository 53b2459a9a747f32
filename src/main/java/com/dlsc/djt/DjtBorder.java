package com.dlsc.djt;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * A thin (one pixel) 3D border, raised or lowered, in the shades of the component's background.
 */
public class DjtBorder extends AbstractBorder {

	private boolean raised;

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
		this.raised = raised;
	}

	/**
	 * Draws the light and the dark edges around the given area.
	 */
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(c.getBackground());
		g.draw3DRect(x, y, width - 1, height - 1, raised);
	}

	/**
	 * One pixel on every side.
	 */
	public Insets getBorderInsets(Component c, Insets insets) {
		insets.set(1, 1, 1, 1);
		return insets;
	}
}
