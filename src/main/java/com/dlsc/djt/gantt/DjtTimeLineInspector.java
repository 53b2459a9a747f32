/*
 * Shows a DjtTimeLine's start, earliest, current, first, last and latest times and its time units
 * per day in a frame, and draws them as a bar in a panel along the top. The constructor builds the
 * labels and fields first; setTimeLine then registers the frame as a change listener and fills the
 * fields. Editing the earliest, current or latest field passes the date back to the time line
 * through a date listener. Change events from the time line refresh the fields and repaint the
 * bar. Dragging over the bar sets the current time, and the close button only hides the frame.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtDateField;
import com.dlsc.djt.DjtDateListener;
import com.dlsc.djt.DjtFrame;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.DjtTextField;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtTimeLineInspector
  extends DjtFrame
  implements ChangeListener {

  private DjtDateField startField;
  private DjtDateField earliestField;
  private DjtDateField currentField;
  private DjtDateField firstField;
  private DjtDateField lastField;
  private DjtDateField latestField;
  private DjtTimeLine tl;
  private DjtTextField tupdField;
  private JPanel visual;
  private JButton okButton;

  //----------------------------------------------------------------------
  // public DjtTimeLineInspector ( DjtTimeLine tl )
  //----------------------------------------------------------------------
  public DjtTimeLineInspector(DjtTimeLine tl) {
    super(DjtSystem.getString("TIME_LINE_INSPECTOR"));
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout(5, 5));
    p.setBorder(new DjtBorder());
    p.add("West",   getLabelPanel());
    // getDateFieldPanel creates the fields that updateFields writes into, so it has to run before
    // setTimeLine below.
    p.add("Center", getDateFieldPanel());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add("Center", p);
    // visual is assigned before setTimeLine, because stateChanged repaints it once the frame is
    // listening to the time line.
    getContentPane().add("North", visual = getVisualPanel());
    setTimeLine(tl);
    JPanel p2 = new JPanel();
    p2.setLayout(new FlowLayout(FlowLayout.RIGHT, 5, 5));
    p2.setBorder(new DjtBorder());
    p2.add(okButton = new JButton(DjtSystem.getString("CLOSE")));
    okButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
      }
    });
    getContentPane().add("South", p2);
    setSize(280, 310);
  }

  //----------------------------------------------------------------------
  // public JButton getOKButton ()
  //----------------------------------------------------------------------
  public JButton getOKButton() {
    return okButton;
  }

  //----------------------------------------------------------------------
  // public void setTimeLine ( DjtTimeLine tl)
  //----------------------------------------------------------------------
  public void setTimeLine(DjtTimeLine tl) {
    this.tl = tl;
    // A null argument throws NullPointerException here, before any field is updated.
    tl.addChangeListener(this);
    updateFields();
  }

  //----------------------------------------------------------------------
  // public DjtTimeLine getTimeLine()
  //----------------------------------------------------------------------
  public DjtTimeLine getTimeLine() {
    return tl;
  }

  //----------------------------------------------------------------------
  // public void stateChanged ( ChangeEvent e )
  //----------------------------------------------------------------------
  public void stateChanged(ChangeEvent e) {
    updateFields();
    visual.repaint();
  }

  //----------------------------------------------------------------------
  // private void updateFields()
  //----------------------------------------------------------------------
  private void updateFields() {
    // With no time line set, the fields keep their current contents.
    if (tl != null) {
      startField.setCalendar(        tl.getStartTime(),     false);
      earliestField.setCalendar(     tl.getEarliestTime(),  false);
      currentField.setCalendar(      tl.getCurrentTime(),   false);
      firstField.setCalendar(        tl.getFirstTime(),     false);
      lastField.setCalendar(         tl.getLastTime(),      false);
      latestField.setCalendar(       tl.getLatestTime(),    false);
      tupdField.setText(new Long(    tl.getTimeUnitsPerDay()).toString());
    }
  }

  //----------------------------------------------------------------------
  // private JPanel getLabelPanel()
  //----------------------------------------------------------------------
  private JPanel getLabelPanel() {
    JPanel labelPanel = new JPanel();
    // Seven rows, in the same order as the seven fields added in getDateFieldPanel, so each label
    // lines up with its field.
    labelPanel.setLayout(new GridLayout(7, 1, 5, 5));
    labelPanel.add(new JLabel("Start time:",         SwingConstants.RIGHT));
    labelPanel.add(new JLabel("Earliest time:",      SwingConstants.RIGHT));
    labelPanel.add(new JLabel("Current time:",       SwingConstants.RIGHT));
    labelPanel.add(new JLabel("First time:",         SwingConstants.RIGHT));
    labelPanel.add(new JLabel("Last time:",          SwingConstants.RIGHT));
    labelPanel.add(new JLabel("Latest time:",        SwingConstants.RIGHT));
    labelPanel.add(new JLabel("Time units per day:", SwingConstants.RIGHT));
    return labelPanel;
  }

  //----------------------------------------------------------------------
  // private JPanel getDateFieldPanel ()
  //----------------------------------------------------------------------
  private JPanel getDateFieldPanel() {
    boolean usFormat = true;
    // Only a German default language selects the non-US date format; every other language uses the
    // US format.
    if (Locale.getDefault().getLanguage().equals("de"))
      usFormat = false;
    JPanel dateFieldPanel = new JPanel();
    dateFieldPanel.setLayout(new GridLayout(7, 1, 5, 5));
    // The Calendar.getInstance() values are placeholders that updateFields overwrites once a time
    // line is set.
    dateFieldPanel.add(startField    = new DjtDateField(Calendar.getInstance(),
                                                        true, 63, usFormat));
    dateFieldPanel.add(earliestField = new DjtDateField(Calendar.getInstance(),
                                                        true, 63, usFormat));
    dateFieldPanel.add(currentField  = new DjtDateField(Calendar.getInstance(),
                                                        true, 63, usFormat));
    dateFieldPanel.add(firstField    = new DjtDateField(Calendar.getInstance(),
                                                        true, 63, usFormat));
    dateFieldPanel.add(lastField     = new DjtDateField(Calendar.getInstance(),
                                                        true, 63, usFormat));
    dateFieldPanel.add(latestField   = new DjtDateField(Calendar.getInstance(),
                                                        true, 63, usFormat));
    dateFieldPanel.add(tupdField     = new DjtTextField( 5));
    // Only the earliest, current and latest fields stay editable; first, last and units per day
    // are display only.
    startField.setEditable(false);
    firstField.setEditable(false);
    lastField.setEditable(false);
    tupdField.setEditable(false);

    JPanel p = new JPanel();
    p.setLayout(new BorderLayout(5, 5));
    p.add("West", dateFieldPanel);

    // Each listener calls getTimeLine() when the date changes, so it reaches whichever time line
    // setTimeLine installed most recently.
    startField.addDateListener(new DjtDateListener() {
        public void dateChanged(Calendar c) {
          getTimeLine().setStartTime(c);
        }
      });

    currentField.addDateListener(new DjtDateListener() {
        public void dateChanged(Calendar c) {
          getTimeLine().setCurrentTime(c);
        }
      });

    earliestField.addDateListener(new DjtDateListener() {
        public void dateChanged(Calendar c) {
          getTimeLine().setEarliestTime(c);
        }
      });
    latestField.addDateListener(new DjtDateListener() {
        public void dateChanged(Calendar c) {
          getTimeLine().setLatestTime(c);
        }
      });
    return p;
  }

  //----------------------------------------------------------------------
  // private JPanel getVisualPanel()
  //----------------------------------------------------------------------
  private JPanel getVisualPanel() {
    Visual visualPanel = new Visual();
    return visualPanel;
  }

  /**
   * Draws the time line's range to scale and turns mouse drags into new current times, using the
   * same 10-pixel margin on each side for both.
   */
  class Visual
    extends JPanel {

    /**
     * Pixels per time unit, computed on each paint and reused when mapping a drag back to a time
     * unit.
     */
    double ppu;

    //----------------------------------------------------------------------
    // public Visual()
    //----------------------------------------------------------------------
    public Visual() {
      setBorder(new DjtBorder());
      // Needed so processMouseMotionEvent receives motion events even though no mouse motion
      // listener is registered.
      enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
      setDoubleBuffered(true);
    }

    //----------------------------------------------------------------------
    // public void paintComponent ( Graphics g )
    //----------------------------------------------------------------------
    public void paintComponent(Graphics g) {
      super.paintComponent(g);

      DjtTimeLine tl = getTimeLine();
      int w = getWidth();
      int h = getHeight();
      int y = h / 2;
      g.setColor(Color.black);
      // The scale runs from the start unit to the latest unit.
      long delta = tl.getLatestTimeUnit() - tl.getStartTimeUnit();
      // For example, a width of 220 with start 0 and latest 400 gives 200 / 400 = 0.5 pixels per
      // unit.
      ppu = (double)(w - 20) / (double)delta;
      g.setColor(Color.white);
      g.fillRect(10, y - 20, w - 20, 40);
      g.setColor(Color.black);
      g.drawRect(10, y - 20, w - 20, 40);

      // First and last units become pixel positions for the highlighted box; with ppu 0.5, start
      // 0, first 100 and last 300, x1 is 60 and x2 is 160.
      int x1 = (int)((tl.getFirstTimeUnit() - tl.getStartTimeUnit()) * ppu) + 10;
      int x2 = (int)((tl.getLastTimeUnit() - tl.getStartTimeUnit()) * ppu) + 10;
      g.setColor(DjtSystem.getHighlight());
      g.fillRect(x1, y - 20, x2 - x1, 40);
      g.setColor(Color.black);
      g.drawRect(x1, y - 20, x2 - x1, 40);
      // The earliest time is shown as a two-pixel-thick line from the left margin to x3, ending in
      // a vertical tick.
      int x3 = (int)((tl.getEarliestTimeUnit() - tl.getStartTimeUnit()) * ppu) + 10;

      g.setColor(Color.black);

      g.drawLine(10, y, x3, y);
      g.drawLine(10, y + 1, x3, y + 1);

      g.drawLine(x3, y - 5, x3, y + 6);
      g.drawLine(x3 + 1, y - 5, x3 + 1, y + 6);
      // The current time is a red 4 by 4 dot whose top-left corner sits at x4 on the centre line.
      int x4 = (int)((tl.getCurrentTimeUnit() - tl.getStartTimeUnit()) * ppu) + 10;
      g.setColor(Color.red);
      g.fillOval(x4, y, 4, 4);
    }

    //----------------------------------------------------------------------
    // public Dimension getPreferredSize()
    //----------------------------------------------------------------------
    public Dimension getPreferredSize() {
      return new Dimension(100, 60);
    }

    //----------------------------------------------------------------------
    // public void processMouseMotionEvent ( MouseEvent e )
    //----------------------------------------------------------------------
    public void processMouseMotionEvent(MouseEvent e) {
      super.processMouseMotionEvent(e);
      // Moves are ignored; only a drag sets the current time.
      if (e.getID()== MouseEvent.MOUSE_DRAGGED) {
        // Removes the left margin, divides by ppu and adds the start unit, as paintComponent maps
        // units. With ppu 0.5 and start 0, a mouse x of 70 gives 60 pixels and unit 120.
        int x = e.getX() - 10;
        long tu = (long)((double)x / ppu);
        // The time line's change event comes back through stateChanged, which updates the fields
        // and repaints this panel.
        tl.setCurrentTime(tl.getStartTimeUnit() + tu);
      }
    }
  }
}
