package com.dlsc.djt.util;

import java.awt.Component;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

/**
 * Loads images from the class path.
 */
public class DjtImageLoader {

	/**
	 * Returns the image of the given class path name (for example "Images/DJT.gif"), or null when
	 * there is none. When wait is true, a MediaTracker on the component waits until it is loaded.
	 */
	public static Image load(String name, Component component, boolean wait) {
		URL url = DjtImageLoader.class.getClassLoader().getResource(name);
		if (url == null) {
			return null;
		}
		Image image = Toolkit.getDefaultToolkit().getImage(url);
		if (wait) {
			MediaTracker tracker = new MediaTracker(component);
			tracker.addImage(image, 0);
			try {
				tracker.waitForID(0);
			} catch (InterruptedException ex) {
				System.err.println(ex);
			}
		}
		return image;
	}
}
