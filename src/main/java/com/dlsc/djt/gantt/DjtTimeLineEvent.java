package com.dlsc.djt.gantt;

import com.dlsc.djt.util.DjtSortable;

import java.awt.Color;
import java.util.Calendar;

/**
   This class represents an event at a single point on the time line.
*/
public class DjtTimeLineEvent
  implements DjtSortable {

  public static Color defaultColor = Color.blue;

  /**
   * Long.MAX_VALUE marks a unit not yet derived from a calendar. An event placed at that unit
   * cannot be told apart from an unset one.
   */
  protected static final long UNDEF_TIME_UNIT = Long.MAX_VALUE;

  protected String name;
  private long timeUnit;
  private Calendar timePoint;
  protected Color color;
  protected boolean showName;
  protected DjtTimeLine timeLine;

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     @param name The name of the event.
     @param timeUnit The time of the event, given in time units.
     @param color The color used to draw the event.
     @param showName If <code>true</code>, the name of the event will
     be displayed.
  */
  public DjtTimeLineEvent(String name, long timeUnit, Color color,
                          boolean showName) {
    this.name = name;
    this.timeUnit = timeUnit;
    this.color = color;
    this.showName = showName;
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     @param name The name of the event.
     @param timePoint The time of the event.
     @param color The color used to draw the event.
     @param showName If <code>true</code>, the name of the event will
     be displayed.
  */
  public DjtTimeLineEvent(String name, Calendar timePoint, Color color,
                          boolean showName) {

    // Calendar-built events defer the unit conversion until a time line is known.
    this(name, UNDEF_TIME_UNIT, color, showName);
    this.timePoint = timePoint;
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     @param name The name of the event.
     @param timeUnit The time of the event, given in time units.
     @param color The color used to draw the event.
  */
  public DjtTimeLineEvent(String name, long timeUnit, Color color) {
    this(name, timeUnit, color, true);
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     @param name The name of the event.
     @param timePoint The time of the event.
     @param color The color used to draw the event.
  */
  public DjtTimeLineEvent(String name, Calendar timePoint, Color color) {
    this(name, timePoint, color, true);
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     The color used to draw the event will be the default color.
     @param name The name of the event.
     @param timeUnit The time of the event, given in time units.
  */
  public DjtTimeLineEvent(String name, long timeUnit) {
    this(name, timeUnit, defaultColor, true);
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     @param name The name of the event.
     @param timePoint The time of the event.
  */
  public DjtTimeLineEvent(String name, Calendar timePoint) {
    this(name, timePoint, defaultColor, true);
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     The event will have no name.
     @param timeUnit The time of the event, given in time units.
  */
  public DjtTimeLineEvent(long timeUnit) {
    this(null, timeUnit, defaultColor, false);
  }

  /**
     Creates a new <code>DjtTimeLineEvent</code>.
     The event will have no name.
     @param timePoint The time of the event.
  */
  public DjtTimeLineEvent(Calendar timePoint) {
    this(null, timePoint, defaultColor, false);
  }

  //----------------------------------------------------------------------
  // protected void setTimeLine(DjtTimeLine timeLine)
  //----------------------------------------------------------------------
  protected void setTimeLine(DjtTimeLine timeLine) {
    this.timeLine = timeLine;
    if (timeLine != null) {
      // Converts first, so that the range check below sees a real unit instead of the marker.
      if (timeUnit == UNDEF_TIME_UNIT && timePoint != null)
        timeUnit = timeLine.getTimeUnit(timePoint);
      // Widen the time line's range so that it includes this event
      long earliestUnit = timeLine.getEarliestTimeUnit();
      long latestUnit = timeLine.getLatestTimeUnit();
      // The range is only ever widened, never narrowed. With a time line spanning 100–200, an
      // event at 250 moves the latest time to 250, and an event at 150 changes nothing.
      if (timeUnit != UNDEF_TIME_UNIT) {
        if (timeUnit < earliestUnit)
          timeLine.setEarliestTime(timeUnit);
        if (timeUnit > latestUnit)
          timeLine.setLatestTime(timeUnit);
      }
    }
  }

  //----------------------------------------------------------------------
  // public long getTimeUnit()
  //----------------------------------------------------------------------
  /**
     The time at which to draw the event, given in time units.
  */
  public long getTimeUnit() {
    // Converted once and cached. Without a time line, a calendar-built event returns
    // UNDEF_TIME_UNIT.
    if (timeLine != null && timeUnit == UNDEF_TIME_UNIT)
      timeUnit = timeLine.getTimeUnit(timePoint);
    return timeUnit;
  }

  //----------------------------------------------------------------------
  // public Calendar getTimePoint()
  //----------------------------------------------------------------------
  /**
     The time at which to draw the event.
  */
  public Calendar getTimePoint() {
    // Cached on first conversion, and stays null while no time line is set.
    if (timeLine != null && timePoint == null)
      timePoint = timeLine.getTime(timeUnit);
    return timePoint;
  }

  //----------------------------------------------------------------------
  // public String getName()
  //----------------------------------------------------------------------
  /**
     The name of the event.
  */
  public String getName() {
    return name;
  }

  //----------------------------------------------------------------------
  // public Color getColor()
  //----------------------------------------------------------------------
  /**
     The color used to draw the event.
  */
  public Color getColor() {
    return color;
  }

  //----------------------------------------------------------------------
  // public boolean isShowingName()
  //----------------------------------------------------------------------
  /**
     If this method returns <code>true</code>, the name of the event
     will be displayed.
  */
  public boolean isShowingName() {
    return showName;
  }

  //----------------------------------------------------------------------
  // public int compareTo(DjtSortable s)
  //----------------------------------------------------------------------
  public int compareTo(DjtSortable s) {
    // The argument must be a DjtTimeLineEvent, or the cast throws. Equal time units yield 1 rather
    // than 0, and a null argument yields 0.
    if (s != null) {
      DjtTimeLineEvent tle = (DjtTimeLineEvent)s;
      if (tle.getTimeUnit() > getTimeUnit())
        return -1;
      else
        return 1;
    } else
      return 0;
  }
}
