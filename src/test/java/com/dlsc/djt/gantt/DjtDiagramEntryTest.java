/*
 * Checks diagram entries and their diagram without any chart. The diagram keeps its entries sorted
 * by start unit, even after one changes, and finds the first entry to show for a range. An entry
 * fires change events only when asked and enabled, is linkable while either link mask is non-zero,
 * and on destroy drops its relations and leaves its diagram.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

/**
 * The rules of diagram entries that need no chart.
 */
public class DjtDiagramEntryTest {

	/**
	 * Builds a diagram named d whose entries e0, e1 and so on have the given start and end units,
	 * passed in the order given.
	 */
	private static DjtDiagram diagram(long[][] units) {
		DjtDiagram d = new DjtDiagram("d");
		DjtDiagramEntry[] e = new DjtDiagramEntry[units.length];
		for (int i = 0; i < units.length; i++)
			e[i] = new DjtDiagramEntry("e" + i, units[i][0], units[i][1]);
		d.setEntries(e);
		return d;
	}

	@Test
	public void firstVisibleEntryIndexWalksBackOverEntriesStartingInTheRange() {
		DjtDiagram d = diagram(new long[][] { { 0, 5 }, { 10, 15 }, { 20, 25 }, { 30, 35 }, { 40, 45 } });
		// Starts are 10 apart and no entry spans another's start, so the answer for 20 is the
		// entry starting at 20, and for 30 the one at 30.
		assertEquals(2, d.getFirstVisibleEntryIndex(20, 100));
		assertEquals(3, d.getFirstVisibleEntryIndex(30, 100));
		d = diagram(new long[][] { { 0, 5 }, { 20, 22 }, { 20, 25 }, { 20, 30 }, { 40, 45 } });
		// Entries 1 to 3 all start at 20, and the search walks back over them to the first, index
		// 1.
		assertEquals(1, d.getFirstVisibleEntryIndex(20, 100));
	}

	@Test
	public void setValuesKeepsTheDiagramSortedByStartUnit() {
		// Given as 20, 0, 10, the entries come back sorted as 0, 10, 20.
		DjtDiagram d = diagram(new long[][] { { 20, 25 }, { 0, 5 }, { 10, 15 } });
		DjtDiagramEntry[] e = d.getEntries();
		assertEquals(0, e[0].getStartUnit());
		assertEquals(20, e[2].getStartUnit());
		DjtDiagramEntry first = e[0];
		// Moving the first entry to 30 re-sorts it to the end and leaves the entry at 10 first;
		// compareTo orders by start unit and gives 0 for the same entry.
		first.setValues(30, 32);
		e = d.getEntries();
		assertSame(first, e[2]);
		assertEquals(10, e[0].getStartUnit());
		assertTrue(first.compareTo(e[0]) > 0 && e[0].compareTo(first) < 0 && first.compareTo(first) == 0);
	}

	@Test
	public void stateChangesFireUnlessDisabledOrNotAskedFor() {
		DjtDiagramEntry e = new DjtDiagramEntry(0, 5);
		final int[] count = { 0 };
		ChangeListener l = new ChangeListener() {
			public void stateChanged(ChangeEvent ev) {
				count[0]++;
				assertNotNull(ev.getSource());
			}
		};
		e.addChangeListener(l);
		e.setValues(1, 6);
		assertEquals(1, count[0]);
		// A third argument of false changes the units without firing.
		e.setValues(2, 7, false);
		assertEquals(1, count[0]);
		// While events are disabled, neither a direct fire nor setValues reaches the listener;
		// after enabling, the explicit fire makes the count 2.
		e.setEventEnabled(false);
		e.fireStateChanged();
		e.setValues(3, 8);
		assertEquals(1, count[0]);
		e.setEventEnabled(true);
		e.fireStateChanged();
		assertEquals(2, count[0]);
	}

	@Test
	public void anEntryIsLinkableWhileEitherLinkMaskIsSet() {
		DjtDiagramEntry e = new DjtDiagramEntry(0, 5);
		assertTrue(e.isLinkable());
		// Clearing only the source mask leaves the entry linkable, and clearing both does not.
		e.setLinkSupportAsSource(0);
		assertTrue(e.isLinkable());
		e.setLinkSupportAsTarget(0);
		assertFalse(e.isLinkable());
	}

	@Test
	public void destroyDestroysTheRelationsAndLeavesTheDiagram() {
		DjtDiagram d = diagram(new long[][] { { 0, 5 }, { 10, 15 } });
		DjtDiagramEntry a = d.getEntries()[0], b = d.getEntries()[1];
		DjtRelation r = new DjtRelation(a, b);
		final int[] destroyed = { 0 };
		DjtRelationListener l = new DjtRelationListener() {
			public void relationCreated(DjtRelation relation) {
			}

			public void relationDestroyed(DjtRelation relation) {
				destroyed[0]++;
			}
		};
		// The relation listener list is static, so the listener is removed in finally.
		DjtRelation.addRelationListener(l);
		try {
			// Destroying a fires one relationDestroyed for its single relation, removes r from b's
			// relations, and detaches a from d, so b is left alone in it.
			a.destroy();
		} finally {
			DjtRelation.removeRelationListener(l);
		}
		assertEquals(1, destroyed[0]);
		assertFalse(b.getRelations().contains(r));
		assertEquals(1, d.getEntries().length);
		assertSame(b, d.getEntries()[0]);
		assertNull(a.getDiagram());
	}
}
