/*
 * Checks that a combo box bound to one cell of a table entry shows that cell's value, writes the
 * user's choices into the cell, and follows later changes made through the entry; the listener
 * counts the entry's change events, so the test can show that binding fires none.
 */
package com.dlsc.djt;

import static org.junit.Assert.*;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.junit.Test;

import com.dlsc.djt.table.DjtTableEntry;

public class DjtComboBoxTest {

	private int changes;

	@Test
	public void choicesGoToTheEntryAndItsChangesComeBack() {
		DjtTableEntry entry = new DjtTableEntry("E", null, new Object[] { "b" });
		entry.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				changes++;
			}
		});
		DjtComboBox box = new DjtComboBox(new Object[] { "a", "b", "c" });
		box.setTableEntry(entry, 0, "b");
		assertEquals("b", box.getSelectedItem());
		assertEquals(0, changes);             // binding writes nothing back
		// Index 2 of the choices is "c", and selecting it must land in column 0 of the entry.
		box.setSelectedIndex(2);
		assertEquals("c", entry.getValueAt(0));
		entry.setValueAt(0, "a");
		assertEquals("a", box.getSelectedItem());
		assertEquals("a", entry.getValueAt(0));
	}
}
