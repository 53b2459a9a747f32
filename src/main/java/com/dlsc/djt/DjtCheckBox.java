package com.dlsc.djt;

import com.dlsc.djt.table.DjtCategoryEditor;
import com.dlsc.djt.table.DjtTableComponent;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 *  A check box that can be used as a table component and category
 *  editor. Its selection state is kept in sync with a value of a
 *  DjtTableEntry.
 */
public class DjtCheckBox extends JCheckBox 
	implements DjtTableComponent, DjtCategoryEditor, ActionListener, 
	ChangeListener 
{
    private DjtTableEntry entry;
    private int index;

	/**
	 *  Creates the JCheckBox with the passed selection state.<br>
	 */
    public DjtCheckBox(boolean state) {
		super();
		setSelected(state);
		// Only user clicks fire action events. setSelected calls made from the table entry do not
		// fire them, so a value read from the entry is never written straight back.
		addActionListener(this);
		setOpaque(true);
	}

	public DjtCheckBox() {		
		addActionListener(this);
		setOpaque(true);		
	}
	
	public Object getTableReplacement() {
		return new Boolean(isSelected());
	}
	
	/**
	 *  Set the new Table enty from DjtTable
	 *  Also register as listener to the DjtTableEntry class
	 */	
	public void setTableEntry(DjtTableEntry newEntry, int newIndex,
							  Object value)
	{
		// Detach from the previous entry first, so that a reused box follows only one entry's
		// changes.
		if (entry != null)
			entry.removeChangeListener(this);

		entry = newEntry;
		index = newIndex;

		// take over the new value
		if (value instanceof Boolean) {
			setSelected(((Boolean)value).booleanValue());
		}
		if (newEntry != null)
			newEntry.addChangeListener(this);
	}
	
	public void stateChanged(ChangeEvent e) {

		// Events from any other source are ignored, and a non-Boolean value leaves the selection
		// unchanged.
		if (entry != null && e.getSource() == entry) {

			Object value = entry.getValueAt(index);
			
			if (value instanceof Boolean) {
				setSelected(((Boolean)value).booleanValue());
			}
		}
	}
	
	/**
	 *  Writes the selection state back to the table entry
	 */
	public void actionPerformed(ActionEvent e) {
        // With no entry set, a click only changes the box itself.
        if (entry != null)
			entry.setValueAt(index, new Boolean(isSelected()));
	}
}
