package com.dlsc.djt.util;

/**
 * Shows a URL in a browser.
 */
public interface DjtURLDisplay {

	/**
	 * Shows the given URL.
	 */
	public void displayURL(String url);
}
