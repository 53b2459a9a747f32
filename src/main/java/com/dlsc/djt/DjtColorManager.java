package com.dlsc.djt;

import java.awt.Color;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

/**
 * Maps color names to fill colors, sorted by name, and also keeps a border
 * color and an optional description for each color.<p>
 * The manager can supply a DjtColorLegend, shown in a dialog, which is
 * synchronized with the manager: colors changed in the legend are put
 * back into the manager.<p>
 * The methods <code>getColorNames()</code>, <code>getColors()</code> and
 * <code>getBorderColors()</code> supply the coloring information as arrays.
 */

public class DjtColorManager extends TreeMap {
	/** This is the default separator for the name (attribute) and the 
	 *  description of the color
	 */
	protected final static String CODE_DESC_SEPARATOR=" - ";

	private String name;
	/**
	 * Dialog bounds take effect only when getColorLegendFrame first creates the dialog.
	 */
	private int x=10;
	private int y=10;
	private int w=200;
	private int h=200;
	
	private DjtColorLegend legend;
	private DjtDialog frame;	
	private Hashtable borders;
	private Hashtable color_descriptions;
	
	/**
	 * Constructs a color manager with the given name.
	 */
	public DjtColorManager(String name) {
		this.borders = new Hashtable();
		this.color_descriptions = new Hashtable();
		this.name = name;
	}

	/**
	 * Constructs a color manager named by the "COLOR_MANAGER" resource string.
	 */
	public DjtColorManager() {
		this(DjtSystem.getString("COLOR_MANAGER"));
	}
	
	/**
	 * Updates the UI for the color manager frame. This is useful if
	 * the user switches between different LAFs and to make sure that 
	 * a color manager is following new styles.
	 */
	public void updateUI() {
		SwingUtilities.updateComponentTreeUI(getColorLegendFrame());
	}
	
	/**
	 * @return the name of the DjtColorManager.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Adds a new color to the color manager.
	 * @param name Color name or key string
	 * @param c Corresponding color
	 */
	public void addColor(String name, Color c, Color borderColor){
		// The fill color lives in the sorted map itself; the border is kept in a separate table
		// under the same name.
		put(name, c);
		borders.put(name, borderColor);
	}

	/**
	 * Same as addColor(), but uses a black border.
	 */
	public void addColor(String name, Color c){
		addColor(name, c, Color.black);
	}
	
	/**
	 * Removes the passed color name and its description.
	 */
	public void removeColor(String name) {
		remove(name);
		color_descriptions.remove(name);
		borders.remove(name);
	}

	/**
	 * Sets the color description for an exiting color.
     */
	public void setColorDescription(String name, String description){ 
		// A description is stored only for a name that already has a color, so call addColor
		// first.
		if (containsKey(name) == true){ 
			color_descriptions.put(name, description);
		} 
	}

	/**
	 * Returns the defined color description for an existing color.If no 
	 * color description is set, an empty string is returned. If no color
	 * with the passed name exists, also an empty string is returned.
	 */
	public String getColorDescription(String name){
		String v_result = "";
		if (containsKey(name) == true){
			String v_color_desc = (String)color_descriptions.get(name);
			v_result = (v_color_desc != null) ? v_color_desc : "";
		} 
		return v_result;
	}

	/**
	 * @return The color that belongs to the passed name or white
	 * if the name is not found is returned.
	 */
	public Color getColor(String name) {
		Object obj = get(name);
		// A missing name or a non-Color value yields white.
		if (obj != null && obj instanceof Color)
		{
			return (Color) obj;
		}
		return Color.white;
	}
	
	/**
	 * @return The border color that belongs to the passed name or
	 * black if the name is not found is returned.
	 */
	public Color getBorderColor(String name) {
		Object obj = borders.get(name);
		if (obj != null && obj instanceof Color)
		{
			return (Color) obj;
		}
		return Color.black;
	}

	/**
	 * Shows a color legend in a dialog.
	 */
	public void showColorLegend() {
		// The dialog is modal, so show() blocks until it is closed.
		getColorLegendFrame().show();
	}

	/**
	 * Returns a color legend representation of the color
	 * manager. Changes in the frame are synchronized with
	 * the DjtColorManager.
	 */
	public DjtColorLegend getColorLegend() {
		if (legend == null) {
			// The legend is editable and single-category, and it is built from the colors present
			// at the first call only. An empty manager gives a legend without a category.
			legend = new DjtColorLegend(true,false);
			legend.addColorLegendListener(new CLListener());
			if (size() > 0) {
				legend.addCategory(getName(), getColorNames(),
								   getColors(), getBorderColors());
			}
		}
		return legend;
	}

	/**
	 * Returns the color legend dialog. If there is no dialog yet,
	 * one containing the color legend is created.
	 */
	public DjtDialog getColorLegendFrame() {
		if (frame == null) {
			// Modal dialog without an owner, titled with the manager name.
			frame = new DjtDialog(null, name, true);
			frame.getContentPane().add(getColorLegend());
			frame.setBounds(x,y,w,h);
		}
		return frame;
	}

	/**
	 * Sets the bounds for the color legend frame. This
	 * has to be done before the frame is used, otherwise it
	 * has no effect at all.
	 */
	public void setLegendBounds(int x, int y, int w, int h) {
		this.x = x;
		this.y = y;
		this.w = w;
		this.h = h;
	}
	
	/**
	 * Returns the color names in an extended format. In special cases it can
	 * be necessary to show a color name and a color description for one color.
	 * For these cases there is defined a String which is devided in two parts
	 * by the separator " - ".
	 * @return Returns the color names, with the optional color descriptions in 
	 * an extended format (color name " - " color description). The colors are 
	 * sorted by their color name.
	 */
	public String[] getColorNames() {
		int m_s = size();
		String[] v_name = new String[m_s];
		Set v_set = entrySet();
		Iterator v_iterator = v_set.iterator();
		int v_counter = 0;
		Map.Entry v_map_entry;
		while (v_iterator.hasNext()) {
			v_map_entry = (Map.Entry)v_iterator.next();
			v_name[v_counter] = (String)v_map_entry.getKey();
			// For example, name "A" with description "Alpha" gives "A - Alpha". The legend strips
			// this back to "A" before reporting changes.
			if (getColorDescription((String)v_map_entry.getKey()).length()>0){
				v_name[v_counter] += CODE_DESC_SEPARATOR+
							  		 getColorDescription((String)v_map_entry.getKey());
			}
			v_counter++;
		}
		return v_name;
	}

	public Color[] getColors() {

		int m_s = size();
		Color[] colors = new Color[m_s];
		Set v_set = entrySet();
		Iterator v_iterator = v_set.iterator();
		int v_counter = 0;
		Map.Entry v_map_entry;
		while (v_iterator.hasNext()) {
			v_map_entry = (Map.Entry)v_iterator.next();
			// Same sorted order as getColorNames, so the array indexes line up.
			colors[v_counter] = (Color)v_map_entry.getValue();
			v_counter++;
		}
		return colors;
	}
		
	public Color[] getBorderColors() {

		Color[] colors = new Color[size()];
		Iterator iterator = keySet().iterator();
		int counter = 0;

		while (iterator.hasNext()) {
			colors[counter] = (Color)borders.get(iterator.next());
			counter++;
		}

		return colors;
	}
	
	class CLListener implements DjtColorLegendListener { 

		/**
		 * The legend reports the bare color name, so put replaces the fill color under its
		 * original key. The border color stays unchanged.
		 */
		public void legendChanged(String key, String value, Color c) {
			// here, the value is the name of the color and
			// the key is the name of the color category
			put(value, c);
		}
	}
}
