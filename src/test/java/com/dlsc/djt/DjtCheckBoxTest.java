/*
 * Checks that a DjtCheckBox bound with setTableEntry writes its clicks into the bound value of a
 * DjtTableEntry and follows setValueAt changes of only the entry it is bound to.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import org.junit.Test;

import com.dlsc.djt.table.DjtTableEntry;

public class DjtCheckBoxTest {

	@Test
	public void clicksGoToTheEntryAndItsChangesComeBack() {
		DjtTableEntry entry = new DjtTableEntry("E", null, new Object[] { "x", Boolean.FALSE });
		DjtCheckBox box = new DjtCheckBox();
		box.setTableEntry(entry, 1, Boolean.FALSE);
		box.doClick();
		assertEquals(Boolean.TRUE, entry.getValueAt(1));
		entry.setValueAt(1, Boolean.FALSE);
		assertFalse(box.isSelected());

		// bound to another entry, the box no longer follows the first one
		DjtTableEntry other = new DjtTableEntry("F", null, new Object[] { Boolean.TRUE });
		box.setTableEntry(other, 0, Boolean.TRUE);
		assertTrue(box.isSelected());
		// After rebinding, a change to the first entry must leave the box as it is.
		entry.setValueAt(1, Boolean.FALSE);
		assertTrue(box.isSelected());
		other.setValueAt(0, Boolean.FALSE);
		assertFalse(box.isSelected());
	}
}
