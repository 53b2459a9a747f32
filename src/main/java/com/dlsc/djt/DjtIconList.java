package com.dlsc.djt;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * The icons of the toolkit, by index.
 */
public class DjtIconList {

	public static Icon getIcon(int index) {
		return new ImageIcon();
	}
}
