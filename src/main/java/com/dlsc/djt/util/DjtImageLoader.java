package com.dlsc.djt.util;

import java.awt.Component;
import java.awt.Image;

/**
 * Loads images from the class path.
 */
public class DjtImageLoader {

	public static Image load(String name, Component component, boolean wait) {
		return null;
	}
}
