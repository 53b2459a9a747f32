package com.dlsc.djt;

import java.awt.Color;
import java.awt.Image;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * System-wide settings of the toolkit: its strings, highlight colour, pattern and version.
 */
public class DjtSystem {

	private static final Color highlight = new Color(255, 160, 0);

	/**
	 * Returns the string of the given key from the bundle of the default locale.
	 */
	public static String getString(String key) {
		return ResourceBundle.getBundle("com.dlsc.djt.DjtResources").getString(key);
	}

	/**
	 * Returns the string of the given key with {0}, {1} ... filled by the arguments.
	 */
	public static String getMessage(String key, Object[] args) {
		return MessageFormat.format(getString(key), args);
	}

	/**
	 * Returns the string of the given key with {0} filled by the argument.
	 */
	public static String getMessage(String key, Object arg) {
		return getMessage(key, new Object[] { arg });
	}

	/**
	 * Returns the colour that highlights selected things.
	 */
	public static Color getHighlight() {
		return highlight;
	}

	/**
	 * Returns the system-wide background pattern; there is none.
	 */
	public static Image getPattern() {
		return null;
	}

	/**
	 * Returns the version text of the toolkit.
	 */
	public static String getVersion() {
		return "1.0";
	}

	/**
	 * The licence check. No licence key exists, so the toolkit is unlicensed.
	 */
	public static boolean isLicensed() {
		return false;
	}
}
