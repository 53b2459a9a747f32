package com.dlsc.djt;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the toolkit, by index: 0-4 the diagram panel's modes, 8 grid, 14 annotation,
 * 28 warning, 29 empty. The art is missing, so every index gives a blank 16x16 placeholder.
 */
public class DjtIconList {

	private static final ImageIcon BLANK =
		new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	/**
	 * Returns the icon of the given index, an ImageIcon; never null.
	 */
	public static Icon getIcon(int index) {
		return BLANK;
	}
}
