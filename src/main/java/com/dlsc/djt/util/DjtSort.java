package com.dlsc.djt.util;

/**
 * Sorts DjtSortable objects.
 */
public class DjtSort {

	/**
	 * Sorts the array in place, ascending by compareTo. Only "less than" answers (negative) are
	 * used, so the sort ends even when compareTo never answers 0 for equal objects.
	 */
	public static void qsort(DjtSortable[] a) {
		qsort(a, 0, a.length - 1);
	}

	private static void qsort(DjtSortable[] a, int lo, int hi) {
		if (lo >= hi) {
			return;
		}
		// Hoare partition around the middle element: the scans stop at elements not less than
		// (not greater than) the pivot, which the pivot itself always is.
		DjtSortable pivot = a[(lo + hi) >>> 1];
		int i = lo - 1;
		int j = hi + 1;
		while (true) {
			do {
				i++;
			} while (a[i].compareTo(pivot) < 0);
			do {
				j--;
			} while (pivot.compareTo(a[j]) < 0);
			if (i >= j) {
				break;
			}
			DjtSortable tmp = a[i];
			a[i] = a[j];
			a[j] = tmp;
		}
		qsort(a, lo, j);
		qsort(a, j + 1, hi);
	}
}
