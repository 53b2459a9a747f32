package com.dlsc.djt.util;

import static org.junit.Assert.assertEquals;

import java.util.Random;

import org.junit.Test;

import com.dlsc.djt.gantt.DjtTimeLineEvent;

public class DjtSortTest {

	private static void sortAndCheck(long[] units) {
		DjtTimeLineEvent[] a = new DjtTimeLineEvent[units.length];
		for (int i = 0; i < units.length; i++) {
			a[i] = new DjtTimeLineEvent(units[i]);
		}
		DjtSort.qsort(a);
		long[] sorted = (long[]) units.clone();
		java.util.Arrays.sort(sorted);
		for (int i = 0; i < a.length; i++) {
			assertEquals(sorted[i], a[i].getTimeUnit());
		}
	}

	/** DjtTimeLineEvent answers 1 for equal times, never 0: the sort must still end and order. */
	@Test(timeout = 10000)
	public void endsAndOrdersWhenCompareToNeverAnswersZero() {
		sortAndCheck(new long[0]);
		sortAndCheck(new long[] { 7 });
		sortAndCheck(new long[] { 5, 5, 5, 5, 5, 5 });
		sortAndCheck(new long[] { 1, 2, 3, 4, 5, 6, 7 });
		sortAndCheck(new long[] { 7, 6, 5, 4, 3, 2, 1 });
		Random r = new Random(1);
		long[] many = new long[2000];
		for (int i = 0; i < many.length; i++) {
			many[i] = r.nextInt(50);
		}
		sortAndCheck(many);
	}
}
