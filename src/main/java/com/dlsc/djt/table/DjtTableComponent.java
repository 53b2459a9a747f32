package com.dlsc.djt.table;

/**
 * A component that can stand in a table for the value of a DjtTableEntry.
 */
public interface DjtTableComponent {

	/**
	 * Returns what the table shows in place of this component.
	 */
	public Object getTableReplacement();
}
