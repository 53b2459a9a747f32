package com.dlsc.djt.util;

/**
 * An object that DjtSort can order.
 */
public interface DjtSortable {

	/**
	 * Returns a negative number, 0 or a positive number when this object comes before,
	 * together with or after the given one.
	 */
	public int compareTo(DjtSortable s);
}
