package com.dlsc.djt.table;

/**
 * An editor of one value (category) of a DjtTableEntry.
 */
public interface DjtCategoryEditor {

	/**
	 * Binds the editor to the value at the given index of the entry.
	 */
	public void setTableEntry(DjtTableEntry entry, int index, Object value);
}
