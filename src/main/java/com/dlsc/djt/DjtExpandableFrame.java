package com.dlsc.djt;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * A frame with a top and a centre component.
 */
public class DjtExpandableFrame extends DjtFrame {

	/**
	 * An empty frame with the given title.
	 */
	public DjtExpandableFrame(String title) {
		super(title);
	}

	/**
	 * Places the component at the top (north) of the content pane.
	 */
	public void setTop(Component c) {
		getContentPane().add(c, BorderLayout.NORTH);
	}

	/**
	 * Places the component in the centre of the content pane.
	 */
	public void setCenter(Component c) {
		getContentPane().add(c, BorderLayout.CENTER);
	}
}
