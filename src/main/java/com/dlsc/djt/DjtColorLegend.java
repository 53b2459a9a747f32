package com.dlsc.djt;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/**
 * This component manages one or more color categories. It is a 
 * visual representation of the functionality of the DjtColorManager class.
 * Each category shows a color field and a label for every color; a combo
 * box switches between the categories.
 */
public class DjtColorLegend extends DjtComponent implements ItemListener {

	/**
	 * Grows by one per addCategory, alongside the panel stored under the same name in hashtable.
	 */
	private ColorCategory[] cats=null;
	private JComboBox choice;
	private Hashtable hashtable;
	private JScrollPane pane;
	private Vector clients;
	private boolean editable;
	
	/**
	 * Keeps references to the passed arrays as given.
	 */
	class ColorCategory {
		public String name;
		public String[] labels;
		public Color[] colors;
		
		public ColorCategory(String name, String[] labels, Color[] colors) {
			this.name = name;
			this.labels = labels;
			this.colors = colors;
		}
	}
	
	/**
	 * Each field forwards its own color changes to the legend listeners, together with its
	 * category and full label.
	 */
	class ColorRect extends DjtColorField implements DjtColorListener {

		private String category;
		private String label;
		
		public ColorRect(String category, String label, Color fillColor, 
						 Color borderColor, boolean editable) {
			super(fillColor, borderColor);
			setEditable(editable);
			this.category = category;
			this.label = label;
			addColorListener(this);
		}
		
		public void colorChanged(Color c) {
			informClients(category, label, c);
		}		
	}

	/**
	 * The panel is its own layout manager. Children are always added in pairs: color field, then
	 * label.
	 */
	class ColorLegendPanel extends JPanel implements LayoutManager {

		public ColorLegendPanel() {
			setLayout(this);
		}

		public void addLayoutComponent(String name, Component comp) {}

		public void removeLayoutComponent(Component comp) {}

		public Dimension preferredLayoutSize(Container target) {

			return getPreferredSize();
		}

		public Dimension minimumLayoutSize(Container target) {

			return getPreferredSize();
		}

		public void layoutContainer(Container target) {

			// Every child at an even index must be followed by its label. Each pair forms a row,
			// with the label 4 px right of the field and 4 px between rows. For example, with 20
			// px fields and 16 px labels, rows start at y=2, 26 and 50.
			Component[] comps = getComponents();
			if (comps == null) return;
			int x = 2;
			int y = 2;
			int width, height, width2, height2;
			for (int i=0; i<comps.length; i+=2) {
				width = comps[i].getPreferredSize().width;
				height = comps[i].getPreferredSize().height;
				comps[i].setBounds(x,y,width,height);
				width2 = comps[i+1].getPreferredSize().width;
				height2 = comps[i+1].getPreferredSize().height;
				comps[i+1].setBounds(x+width+4, y, width2, height2);
				y += Math.max(height, height2);
				y += 4;
			}
		}


		public Dimension getPreferredSize() {

			int w = 0;
			int h = 0;
			Component[] comps = getComponents();
			// With fewer than two children the preferred size is 6x4.
			if (comps != null && comps.length > 1) {
				for (int i=0; i<comps.length; i+=2) {
					// Width is the widest field plus label, plus 6. Height is each row's taller
					// part plus 5, plus 4. For example, two 20 px rows give 54.
					w = Math.max(comps[i].getPreferredSize().width +
								 comps[i+1].getPreferredSize().width, w);
				}
				for (int i=0; i<comps.length; i+=2) {
					h += Math.max(comps[i].getPreferredSize().height,
									  comps[i+1].getPreferredSize().height) + 5;
				}
			}
			h += 4;
			w += 6;
			return new Dimension(w,h);
		}
	}
	
	/**
	 * Constructs a DjtColorLegend for multiple editable or 
	 * non-editable color categories.
	 */	
	public DjtColorLegend(boolean editable, boolean multipleCategories) {
		this.editable=editable;
		setLayout(new BorderLayout());
		choice = new javax.swing.JComboBox();
		add("North", choice);
		choice.setEditable(false);
		choice.addItemListener(this);
		pane = new JScrollPane(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
							   ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		add("Center", pane);
		hashtable = new Hashtable();
		enableEvents(AWTEvent.COMPONENT_EVENT_MASK);
		// The combo box is hidden for a single category; showCategory still switches the view.
		if (multipleCategories==false) {
			choice.setVisible(false);
		}
	}

	/**
	 * Constructs a DjtColorLegend for multiple color categories.
	 */	
	public DjtColorLegend(boolean editable) {
		this(editable,true);
	}

	/**
	 * Constructs a DjtColorLegend for multiple non-editable color 
	 * categories.
	 */	
	public DjtColorLegend() {
		this(false);
	}
	
	private void informClients(String category, String label, Color c) {
		
		if (clients != null) {
			Enumeration enumeration = clients.elements();
			DjtColorLegendListener l;
			// cuts off the " - " description part of the label
			String v_key="";
			while (enumeration.hasMoreElements()) {
				l = (DjtColorLegendListener)enumeration.nextElement();
				v_key=label;
				if (label.indexOf(DjtColorManager.CODE_DESC_SEPARATOR)!=-1) {
					v_key=label.substring(0,label.indexOf(DjtColorManager.CODE_DESC_SEPARATOR));
				}
				l.legendChanged(category, v_key, c);
			}
		}
	}
	
	/**
	 * Adds a listener that is to be informed whenever a color 
	 * field changes color.
	 */	
	public void addColorLegendListener(DjtColorLegendListener l) {
		if (clients == null) {
			clients = new Vector();
		}
		clients.addElement(l);
	}
	
	/**
	 * Removes a DjtColorLegendListener from the list of listeners.
	 * No harm is done if the listener supplied as a parameter to 
	 * this method is not in the list.
	 */	
	public void removeColorLegendListener(DjtColorLegendListener l) {
		// The list is dropped when it empties; addColorLegendListener recreates it. A listener
		// added twice loses only one entry per call.
		if (clients != null && clients.contains(l)) {
			clients.removeElement(l);
			if (clients.size() == 0) {
				clients = null;
			}
		}
	}
	
	/**
 	 * The listener method for item (option) select. 
	 * @param e The ItemEvent passed to the method
	 */
	public void itemStateChanged(ItemEvent e) {
	    // Fires for both the deselect and the select half of a change; both show the current
	    // selection.
	    String item = (String)choice.getSelectedItem(); 
	    showCategory(item);
	}
	
	/**
	 * Shows the named color category.
	 * @param name The color category name to show
	 */
	public void showCategory(String name) {
		// An unknown or null name leaves the current view in place.
		if (name != null && hashtable != null) {
			Object obj = hashtable.get(name);
			if (obj != null) {
				ColorLegendPanel p = (ColorLegendPanel)obj;
				pane.setViewportView(p);
				invalidate();
				validate();
			}
		}
	}
	
	/**
	 * Adds a color category with the given labels, fill colors and
	 * border colors and shows it.
	 * @param name  Category name
	 * @param labels The color labels
	 * @param colors The fill colors
	 * @param b_colors The border colors, may be null
	 */
	public void addCategory(String name, String[] labels, Color[] colors, 
			Color[] b_colors) {

		ColorCategory[] newCats;
		if (cats != null) {
			newCats = new ColorCategory[cats.length+1];
			for (int i=0; i<cats.length;i++) {
				newCats[i] = cats[i];
			}
			newCats[cats.length] = new ColorCategory(name, labels, colors);
			cats = newCats;
		}
		else {
			cats = new ColorCategory[1];
			cats[0] = new ColorCategory(name, labels, colors);
		}
		
		// Adding the first item selects it and fires itemStateChanged before the panel is
		// registered. showCategory then finds nothing, so the explicit call below is what shows
		// it.
		choice.addItem(name);
		
		ColorLegendPanel p = new ColorLegendPanel();
		ColorRect rect;
		JLabel label;
		Color bc;
		
		// labels drives the loop, so colors needs at least as many entries. Missing border colors
		// become null.
		for (int i=0; i<labels.length; i++) {
			if (b_colors!=null && b_colors.length>i) { 
				bc=b_colors[i];
			}
			else {
				bc=null;
			}
			rect = new ColorRect(name, labels[i], colors[i], bc, editable);
			p.add(rect);
			label = new JLabel(labels[i]);
			p.add(label);
		}
	    hashtable.put(name, p);
		showCategory(name);
		choice.setSelectedItem(name);
	}

	/**
	 * Adds a color category with the given labels and fill colors
	 * and shows it.
	 * @param name  Category name
	 * @param labels The color labels
	 * @param colors The fill colors
	 */
	public void addCategory(String name, String[] labels, Color[] colors) {
		addCategory(name, labels, colors, null);
	}
	
	/**
	 * Removes the passed category from the combo box, the panel table and
	 * the list of categories.
	 *
	 * @param name The category name of the color array you want to delete.
	 * @throws IllegalArgumentException if the category is unknown
	 */
	public void removeCategory(String name) {
		// The combo item and panel go first, whether or not the name is known.
		choice.removeItem(name);
	    hashtable.remove(name);
	    
	    if (cats != null && cats.length>0) {
	    	
	    	ColorCategory[] newCats = new ColorCategory[cats.length-1];
	    	int counter = 0;
	    	// copy all other categories
	    	for (int i=0; i<cats.length; i++) {
	    		if (cats[i].name.equals(name)==false) {
	    			
	    			// newCats is one shorter than cats, so filling it completely while copying
	    			// means no category had this name.
	    			if (counter >= newCats.length) {
	    				
	    				throw new IllegalArgumentException("DjtColorLegend:"+
										  "removeCategory():unknown category:"+
										  name);
	    			}
	    			
	    			newCats[counter] = cats[i];
	    			counter++;
	    		}
	    	}
	    	// replace the old array with the new one
	    	cats = newCats;
	    }
	}
	
}
