package com.dlsc.djt.gantt;

import java.awt.Graphics;
import java.util.Calendar;
import java.util.Vector;

/**
   Summary activities can summarize a number of other activities (
   DjtDiagramEntry s).
*/
public class DjtSummaryEntry extends DjtDiagramEntry {

  /**
   * Each element also has this summary registered through addSummaryEntry, so children must be
   * added and removed through the methods below to keep both sides matched.
   */
  private Vector/*<DjtDiagramEntry>*/ entries;
  private boolean updateEntries = true;

  /**
     Create a new summary activity.
     @param name The Summary Task name.
     @param entries The subevents of the summary event.
     @param dragable If true, the summary activity can be dragged in the
     Gantt view.
  */
  public DjtSummaryEntry(String name,
                         DjtDiagramEntry[] entries,
                         boolean dragable) {

    // Long.MAX_VALUE to Long.MIN_VALUE is an empty range that any child narrows. The getStartUnit
    // and getEndUnit overrides below compute the range from the children anyway.
    super(name, Long.MAX_VALUE, Long.MIN_VALUE);
    if (dragable)
      setDragDirection(0);
    setEntries(entries);

  }

  /**
     Create a new summary activity. This summary activity is not
     dragable.
     @param name The Summary Task name.
     @param entries The subevents of the summary event.
  */
  public DjtSummaryEntry(String name,
                         DjtDiagramEntry[] entries) {

    this(name, entries, false);
  }

  /**
     <code>DjtSummaryEntry</code> constructor with only the name
     parameter. <BR><BR>
     @param name The Summary Task name.
  */
  public DjtSummaryEntry(String name) {
    this(name, null, false);
  }

  /**
     <code>DjtSummaryEntry</code> constructor without parameters.
  */
  public DjtSummaryEntry() {
    this(null, null, false);
  }

  //----------------------------------------------------------------------
  // public void setEntries ( DjtDiagramEntry[] entries )
  //----------------------------------------------------------------------
  /**
     Sets the subevents of this summary event.
     <BR><BR>
     @param entries The subevents of this summary event.
  */
  public void setEntries(DjtDiagramEntry[] entries) {
    // Unregisters this summary from the previous children first, so a child that is replaced no
    // longer points back here.
    removeAllEntries();
    this.entries = new Vector(5);
    if (entries != null) {
      for (int i=0; i < entries.length; i++) {
        this.entries.addElement(entries[i]);
        // Every array element must be non-null; a null one throws after the earlier elements have
        // already been added.
        entries[i].addSummaryEntry(this);
      }
    }
  }

  //----------------------------------------------------------------------
  // public void setValues ( long startUnit, long endUnit, boolean fireEvent )
  //----------------------------------------------------------------------
  public void setValues(long startUnit, long endUnit, boolean fireEvent) {
    long oldStartUnit = getStartUnit();
    // Only the start moves the children, and each child shifts by the same delta, so durations are
    // kept. For example, if the summary starts at 100 and the new start is 130, a child at 120–150
    // becomes 150–180. endUnit is not used. With fireEvent, the children and the summary fire.
    long delta = startUnit - oldStartUnit;
    if (entries != null) {
      int s = entries.size();
      for (int i=0; i<s; i++) {
        DjtDiagramEntry e = (DjtDiagramEntry)entries.elementAt(i);
        e.setValues(e.getStartUnit() + delta,
                    e.getEndUnit() + delta, fireEvent);
      }
    }
    if (fireEvent)
      fireStateChanged();
  }

  //----------------------------------------------------------------------
  // public long getStartUnit()
  //----------------------------------------------------------------------
  public long getStartUnit() {
    // With no children this returns Long.MAX_VALUE, which lies after the empty end value. With
    // children at 10–20 and 5–15 the start is 5.
    long su = Long.MAX_VALUE;
    if (entries != null) {
      int s = entries.size();
      for (int i=0; i<s; i++) {
        DjtDiagramEntry e = (DjtDiagramEntry)entries.elementAt(i);
        su = Math.min(su, e.getStartUnit());
      }
      return su;
    }
    return su;
  }

  //----------------------------------------------------------------------
  // public long getEndUnit()
  //----------------------------------------------------------------------
  public long getEndUnit() {
    // With no children this returns Long.MIN_VALUE. With children at 10–20 and 5–15 the end is 20.
    long eu = Long.MIN_VALUE;
    if (entries != null) {
      int s = entries.size();
      for (int i=0; i<s; i++) {
        DjtDiagramEntry e = (DjtDiagramEntry)entries.elementAt(i);
        eu = Math.max(eu, e.getEndUnit());
      }
      return eu;
    }
    return eu;
  }

  //----------------------------------------------------------------------
  // public Calendar getStartTime()
  //----------------------------------------------------------------------
  public Calendar getStartTime() {
    // Children without a start time are skipped. The result is a clone, so changing it leaves the
    // child's calendar as it is. It is null when no child has a time.
    Calendar st = null;
    if (entries != null) {
      int s = entries.size();
      for (int i=0; i<s; i++) {
        DjtDiagramEntry e = (DjtDiagramEntry)entries.elementAt(i);
        if (e.getStartTime() != null &&
            (st == null ||
             e.getStartTime().before(st)))
          st = (Calendar)e.getStartTime().clone();
      }
      return st;
    }
    return st;
  }

  //----------------------------------------------------------------------
  // public Calendar getEndTime()
  //----------------------------------------------------------------------
  public Calendar getEndTime() {
    // Children without an end time are skipped. The result is a clone, and it is null when no
    // child has a time.
    Calendar et = null;
    if (entries != null) {
      int s = entries.size();
      for (int i=0; i<s; i++) {
        DjtDiagramEntry e = (DjtDiagramEntry)entries.elementAt(i);
        if (e.getEndTime() != null &&
            (et == null ||
             e.getEndTime().after(et)))
          et = (Calendar)e.getEndTime().clone();
      }
      return et;
    }
    return et;
  }

  //----------------------------------------------------------------------
  // public void setTimeLine ( DjtTimeLine timeLine )
  //----------------------------------------------------------------------
  public void setTimeLine(DjtTimeLine timeLine) {
    this.timeLine = timeLine;
  }

  //----------------------------------------------------------------------
  // public void addEntry ( DjtDiagramEntry e )
  //----------------------------------------------------------------------
  /**
     Adds an entry to the summary event.
     <BR><BR>
     @param e The new subevent to add.
  */
  public void addEntry(DjtDiagramEntry e) {
    // The vector is never null here, because every constructor goes through setEntries. Adding the
    // same entry twice stores it twice.
    e.addSummaryEntry(this);
    entries.addElement(e);
  }

  //----------------------------------------------------------------------
  // public void removeEntry ( DjtDiagramEntry e )
  //----------------------------------------------------------------------
  /**
     Removes an entry from the summary event.
     <BR><BR>
     @param e The subevent to remove.
  */
  public void removeEntry(DjtDiagramEntry e) {

    e.removeSummaryEntry(this);
    // removeElement drops only the first occurrence of a duplicated entry.
    entries.removeElement(e);

  }

  //----------------------------------------------------------------------
  // public void removeAllEntries()
  //----------------------------------------------------------------------
  /**
     Makes the summary activity forgetting all subevents.
  */
  public void removeAllEntries() {
    if (entries != null) {
      int s = entries.size();
      for (int i=0; i<s; i++) {
        DjtDiagramEntry entry = (DjtDiagramEntry)entries.elementAt(i);
        entry.removeSummaryEntry(this);
      }
    }
    entries = new Vector(5);
  }

  //----------------------------------------------------------------------
  // public DjtDiagramEntry[] getEntries()
  //----------------------------------------------------------------------
  /**
     Returns the subevents of the summary activity.
     @return The subevents of the summary activity, or <code>null</code>,
     if the summary activity has no subevents.
  */
  public DjtDiagramEntry[] getEntries() {
    // A new array is built on each call. An empty summary gives null, not an empty array.
    if (entries != null && entries.size()>0) {
      DjtDiagramEntry[] e = new DjtDiagramEntry[entries.size()];
      entries.copyInto(e);
      return e;
    } else
      return null;
  }

  //----------------------------------------------------------------------
  // protected void paint ( Graphics g,
  //                        int x, int y, int w, int h)
  //----------------------------------------------------------------------
  protected void paint(Graphics g, int x, int y, int w, int h) {
    // A summary with no children draws nothing, since its computed range would be the empty
    // MAX..MIN range.
    if (entries.size()>0)
      super.paint(g, x, y, w, h);
  }
}
