package com.dlsc.djt;

import java.awt.Color;

/**
 * Listens to the changes made in a DjtColorLegend.
 */
public interface DjtColorLegendListener {

	/**
	 * Called when the colour of a name in a category changed.
	 */
	public void legendChanged(String category, String name, Color color);
}
