package com.dlsc.djt;

import java.awt.Color;

/**
 * Listens to the colour a DjtColorField chooses.
 */
public interface DjtColorListener {

	/**
	 * Called with the newly chosen colour.
	 */
	public void colorChanged(Color color);
}
