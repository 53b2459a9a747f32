package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A combo box that can be used as a table component and category editor.
 */
public class DjtComboBox extends JComboBox implements DjtTableComponent,
													  DjtCategoryEditor,
													  ItemListener,
													  ChangeListener
{	
	private DjtTableEntry tableEntry;
	private int valueIndex;
	
	/**
	 * Constructs with the given data model.
	 */
	public DjtComboBox(ComboBoxModel model) {
		super(model);
		addItemListener(this);
	}
	
	/**
	 * Constructs with the given item array.
	 */
	public DjtComboBox(Object[] items) {
		super(items);
		addItemListener(this);
	}

	/**
	 * Constructs with the given item vector.
	 */
	public DjtComboBox(Vector items) {
		super(items);
		addItemListener(this);
	}

	/**
	 * Constructs a DjtComboBox
	 */
	public DjtComboBox() {		
		addItemListener(this);
	}

	public Object getTableReplacement() {
		return getSelectedItem();
	}
	
	/**
	 * Set the new Table entry from the DjtTable.<br>
	 * Also register as listener to the DjtTableEntry class.
	 */	
	public void setTableEntry(DjtTableEntry entry, int index, Object value)
	{
		if (tableEntry != null)
			tableEntry.removeChangeListener(this);

		tableEntry = entry;
		valueIndex = index;

		// set new value
		removeItemListener(this);
		setSelectedItem(value);
		addItemListener(this);

		if (entry != null)
			entry.addChangeListener(this);
	}
	
	// Implementation of the ChangeListener interface method.
	public void stateChanged(ChangeEvent e) {

		if (tableEntry != null && e.getSource() == tableEntry) {

			// The item listener stays attached here, so a changed selection writes the same value
			// back through setValueAt.
			setSelectedItem(tableEntry.getValueAt(valueIndex));
		}
	}
	

	// The listener method for item (option) select.
	public void itemStateChanged(ItemEvent e) {

		// Only the SELECTED half of each change is written, so one user choice causes one
		// setValueAt.
		if (tableEntry != null && e.getStateChange() == ItemEvent.SELECTED)
		{
			Object obj = e.getItem();
			tableEntry.setValueAt(valueIndex, obj);
		}
	}
}
