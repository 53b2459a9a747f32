package com.dlsc.djt;

import java.awt.image.BufferedImage;
import java.util.Hashtable;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the toolkit, by index: 0-4 the diagram panel's modes, 8 grid, 14 annotation,
 * 28 warning, 29 empty. The art is missing, so each index gives its own blank 16x16 placeholder.
 */
public class DjtIconList {

	private static final Hashtable icons = new Hashtable();

	/**
	 * Returns the icon of the given index, an ImageIcon; never null.
	 */
	public static synchronized Icon getIcon(int index) {
		Integer key = new Integer(index);
		Icon icon = (Icon) icons.get(key);
		if (icon == null) {
			icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
			icons.put(key, icon);
		}
		return icon;
	}
}
