package com.dlsc.djt.util;

/**
 * Sorts DjtSortable objects.
 */
public class DjtSort {

	public static void qsort(DjtSortable[] a) {
	}
}
