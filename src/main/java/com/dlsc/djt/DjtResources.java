package com.dlsc.djt;

import java.util.ListResourceBundle;

/**
 * The English base bundle of the toolkit's strings.
 */
public class DjtResources extends ListResourceBundle {

	public Object[][] getContents() {
		return contents;
	}

	public final Object[][] contents = {
		{ "UNTITLED", "Untitled" },
	};
}
