/*
 * A color swatch component that paints its fill color over a darker shadow and lets the user pick
 * a new color by clicking it. Mouse press and release set the pressed flag, which paintComponent
 * reads to shift the swatch; a click, while editable, opens a modal color chooser. A picked color
 * is stored and passed to each registered DjtColorListener in order of registration. The tooltip
 * reports the current color's red, green and blue values.
 */
package com.dlsc.djt;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JColorChooser;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;

public class DjtColorField extends DjtComponent {

	private JDesktopPane desktop;
	private boolean pressed = false;
	private Color color, borderColor;
	private boolean editable=true;
	private Vector clients;
	
	public DjtColorField(Color fillColor, Color borderColor) {
		super(false, false);
		this.borderColor = borderColor;
		setColor(fillColor);
		// Enabling these masks lets processMouseEvent receive mouse events even when no mouse
		// listener has been added.
		enableEvents(AWTEvent.FOCUS_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK
			| AWTEvent.WINDOW_EVENT_MASK | AWTEvent.ACTION_EVENT_MASK | AWTEvent.ADJUSTMENT_EVENT_MASK);
		setPreferredSize(new Dimension(20,20));
		setToolTipText("Color Field");
	}

	public DjtColorField(Color fillColor) {
		this(fillColor, Color.black);
	}

	public DjtColorField() {
		this(Color.white);
	}
	
	public Color getColor() {
		return color;
	}
	
	public void setColor(Color c) {
		color = c;
		repaint();
	}

	public Color getBorderColor() {
		return borderColor;
	}
	
	public void setBorderColor(Color c) {
		borderColor = c;
	}

	public void setEditable(boolean b) {
		editable = b;
	}
	
	public boolean isEditable() {
		return editable;
	}
	
  	public String getToolTipText() {
		Color c = getColor();
		if (c != null) {
			// Each channel is shown as a decimal 0 to 255, with labels taken from DjtSystem
			// resource strings.
			return DjtSystem.getString("RED")+": "+
					new Integer(c.getRed()).toString() + " "+
				   DjtSystem.getString("GREEN")+": "+
					new Integer(c.getGreen()).toString() + " "+
				   DjtSystem.getString("BLUE")+": "+
					new Integer(c.getBlue()).toString();
		}
		else {
			return "---";
		}
	}
	
	protected void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
		
		// A non-editable field still passes events to the superclass but never changes its pressed
		// state or opens the chooser.
		if (editable) {
			if (e.getID() == MouseEvent.MOUSE_PRESSED) {
				pressed = true;
				repaint();
			}
			else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
				pressed = false;
				repaint();
			}
			else if (e.getID() == MouseEvent.MOUSE_CLICKED) {
				showColorChooser();
			}
		}		 
	}

	public void paintComponent(Graphics g) {
		
		if (getParent() != null) {
			int off = 0;
			
			// For a 20x20 field, the shadow fills 2..20 and the swatch fills 0..18 at rest,
			// leaving a two-pixel shadow at the right and bottom; when pressed, the swatch moves
			// to 2..20 and covers the shadow.
			if (pressed) {
				off = 2;
			}
			
			g.setColor(getParent().getBackground().darker());
			g.fillRect(2, 2, getWidth()-2, getHeight()-2);
			g.setColor(color);
			g.fillRect(off, off, getWidth()-2, getHeight()-2);
			g.setColor(getBackground());
			g.draw3DRect(off, off, getWidth()-3, getHeight()-3, true);
			g.setColor(borderColor);
			g.drawRect(off+1, off+1, getWidth()-3-2, getHeight()-3-2);
		}		
	}
	
	public void setDesktopPane(JDesktopPane desktop) {
		this.desktop = desktop;
	}
	
	public void showColorChooser() {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		JComponent comp = this;
		if (desktop != null) {
			comp = desktop;
		}
		// When a desktop pane is set, it becomes the dialog's parent. Cancelling returns null, so
		// the color and listeners stay untouched.
		Color c = JColorChooser.showDialog(comp,
										   DjtSystem.getString("PICK_COLOR"),
										   getColor());
		if (c != null) {
			setColor(c);
			if (clients != null) {
				int length = clients.size();
				DjtColorListener client;
				for (int i=0; i<length; i++) {
					client = (DjtColorListener)clients.elementAt(i);
					client.colorChanged(c);
				}
			}
		}
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}	
	
	public void addColorListener(DjtColorListener listener) {
		// The vector is created on first registration. Null listeners are skipped, and a listener
		// added twice is notified twice.
		if (clients == null) {
			clients = new Vector(2);
		}
		if (listener != null) {
			clients.addElement(listener);
		}
	}
	
	public void removeColorListener(DjtColorListener listener) {
		if (clients != null) {
			clients.removeElement(listener);
		}
	}
}
