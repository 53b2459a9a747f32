package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
   This class represents an activity on the time line, spanning from a
   starting time to a finishing time.
*/
public class DjtTimeLineActivity
  extends DjtTimeLineEvent {

  /**
   * Either the calendar pair or the unit pair is given at construction. The other pair is derived
   * from the time line on first read and then cached. The unset side is marked by null or by
   * UNDEF_TIME_UNIT.
   */
  private Calendar timePointA;
  private Calendar timePointB;
  private long timeUnitA;
  private long timeUnitB;

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     @param name The name of the activity.
     @param timeUnitA The starting time of the activity, given in
     time units.
     @param timeUnitB The finishing time of the activity, given in
     time units.
     @param color The color used to draw the event.
     @param showName If <code>true</code>, the name of the event will
     be displayed.
  */
  public DjtTimeLineActivity(String name,
                             long timeUnitA, long timeUnitB,
                             Color color,
                             boolean showName) {

    // The start unit doubles as the single time of the superclass event.
    super(name, timeUnitA, color, showName);
    this.timeUnitA = timeUnitA;
    this.timeUnitB = timeUnitB;

  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     @param name The name of the activity.
     @param timePointA The starting time of the activity.
     @param timePointB The finishing time of the activity.
     @param color The color used to draw the event.
     @param showName If <code>true</code>, the name of the event will
     be displayed.
  */
  public DjtTimeLineActivity(String name,
                             Calendar timePointA, Calendar timePointB,
                             Color color,
                             boolean showName) {
    // Both units stay undefined until a time line is attached and a getter converts the calendars.
    super(name, UNDEF_TIME_UNIT, color, showName);
    timeUnitA = UNDEF_TIME_UNIT;
    timeUnitB = UNDEF_TIME_UNIT;
    this.timePointA = timePointA;
    this.timePointB = timePointB;

  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     @param name The name of the activity.
     @param timeUnitA The starting time of the activity, given in
     time units.
     @param timeUnitB The finishing time of the activity, given in
     time units.
     @param color The color used to draw the event.
  */
  public DjtTimeLineActivity(String name,
                             long timeUnitA, long timeUnitB,
                             Color color) {

    this(name, timeUnitA, timeUnitB, color, true);
  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     @param name The name of the activity.
     @param timePointA The starting time of the activity.
     @param timePointB The finishing time of the activity.
     @param color The color used to draw the event.
  */
  public DjtTimeLineActivity(String name,
                             Calendar timePointA, Calendar timePointB,
                             Color color) {

    this(name, timePointA, timePointB, color, true);
  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     The color used to draw the event will be the default color.
     @param name The name of the activity.
     @param timeUnitA The starting time of the activity, given in
     time units.
     @param timeUnitB The finishing time of the activity, given in
     time units.
  */
  public DjtTimeLineActivity(String name, long timeUnitA, long timeUnitB) {

    this(name, timeUnitA, timeUnitB, DjtTimeLineEvent.defaultColor, true);
  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     @param name The name of the activity.
     @param timePointA The starting time of the activity.
     @param timePointB The finishing time of the activity.
  */
  public DjtTimeLineActivity(String name,
                             Calendar timePointA, Calendar timePointB) {

    this(name, timePointA, timePointB, DjtTimeLineEvent.defaultColor, true);
  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     The activity will have no name.
     @param timeUnitA The starting time of the activity, given in
     time units.
     @param timeUnitB The finishing time of the activity, given in
     time units.
  */
  public DjtTimeLineActivity(long timeUnitA, long timeUnitB) {

    this(null, timeUnitA, timeUnitB, DjtTimeLineEvent.defaultColor, false);
  }

  /**
     Creates a new <code>DjtTimeLineActivity</code>.
     The activity will have no name.
     @param timePointA The starting time of the activity.
     @param timePointB The finishing time of the activity.
  */
  public DjtTimeLineActivity(Calendar timePointA, Calendar timePointB) {

    this(null, timePointA, timePointB, DjtTimeLineEvent.defaultColor, false);
  }

  //----------------------------------------------------------------------
  // public long getTimeUnit()
  //----------------------------------------------------------------------
  /**
     The time at which to start the activity, given in time units.
  */
  public long getTimeUnit() {
    // Overridden so that the inherited compareTo orders activities by their start.
    return getTimeUnitA();
  }

  //----------------------------------------------------------------------
  // public long getTimeUnitA()
  //----------------------------------------------------------------------
  /**
     The time at which to start the activity, given in time units.
  */
  public long getTimeUnitA() {
    // The conversion happens only once a time line is set and is then cached. Before that, a
    // calendar-built activity reports UNDEF_TIME_UNIT.
    if (timeLine != null && timeUnitA == UNDEF_TIME_UNIT)
      timeUnitA = timeLine.getTimeUnit(timePointA);
    return timeUnitA;
  }

  //----------------------------------------------------------------------
  // public long getTimeUnitB()
  //----------------------------------------------------------------------
  /**
     The time at which to finish the activity, given in time units.
  */
  public long getTimeUnitB() {
    // Same lazy, cached conversion as for the start unit, but from the finishing calendar.
    if (timeLine != null && timeUnitB == UNDEF_TIME_UNIT)
      timeUnitB = timeLine.getTimeUnit(timePointB);
    return timeUnitB;
  }

  //----------------------------------------------------------------------
  // public Calendar getTimePoint()
  //----------------------------------------------------------------------
  /**
     The time at which to start the activity.
  */
  public Calendar getTimePoint() {
    // Returns the start, matching getTimeUnit.
    return getTimePointA();
  }

  //----------------------------------------------------------------------
  // public Calendar getTimePointA()
  //----------------------------------------------------------------------
  /**
     The time at which to start the activity.
  */
  public Calendar getTimePointA() {
    // A unit-built activity derives its calendar only once a time line is set. Without one, the
    // result stays null.
    if (timeLine != null && timePointA == null)
      timePointA = timeLine.getTime(timeUnitA);
    return timePointA;
  }

  //----------------------------------------------------------------------
  // public Calendar getTimePointB()
  //----------------------------------------------------------------------
  /**
     The time at which to finish the activity.
  */
  public Calendar getTimePointB() {
    if (timeLine != null && timePointB == null)
      timePointB = timeLine.getTime(timeUnitB);
    return timePointB;
  }
}
