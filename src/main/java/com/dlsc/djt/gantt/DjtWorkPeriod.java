/*
 * Holds one period either as a pair of time units or as a pair of Calendar times, plus an optional
 * color, tooltip text and stripe pattern. Calendar constructors set the units to the UNDEF_START
 * and UNDEF_END markers, and unit constructors leave the times null. No conversion between the two
 * forms happens here.
 */
package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

public class DjtWorkPeriod {

  /**
   * Markers for unset unit values when the period was built from Calendar times.
   */
  public final static long UNDEF_START = Long.MAX_VALUE;
  public final static long UNDEF_END   = Long.MIN_VALUE;

  protected long     start,
    end;
  protected Calendar startTime,
    endTime;
  protected Color color = null;

  private String ttt;
  
  // Possible different drawing patterns (stripes).
  public static int OBLIQUE_RIGHT = 0; 
  public static int OBLIQUE_LEFT = 1;   
  /**
   * OBLIQUE_RIGHT and OBLIQUE_LEFT are the named values, but any int is accepted.
   */
  public int pattern = OBLIQUE_RIGHT; // Default

  public synchronized int getPattern() {
    return pattern;
  }

  public synchronized void setPattern(int aPattern) {
    pattern = aPattern;
  }

  public DjtWorkPeriod(long start, long end, Color c, int pattern) {
    this.start = start;
    this.end = end;
    this.pattern = pattern;
    // A null color leaves color at null.
    if (c != null)
      color = c;
  }

  public DjtWorkPeriod(long start, long end) {
    this(start, end, null, OBLIQUE_RIGHT);
  }

  public DjtWorkPeriod(Calendar startTime, Calendar endTime, Color c) {
    this(startTime, endTime, c, OBLIQUE_RIGHT);
  }

  public DjtWorkPeriod(Calendar startTime, Calendar endTime, Color c,
                    int pattern) {
    this.startTime = startTime;
    this.endTime   = endTime;
    start = UNDEF_START;
    end   = UNDEF_END;
    this.pattern = pattern;
    if (c != null)
      color = c;

  }

  public DjtWorkPeriod (Calendar startTime, Calendar endTime) {
    this (startTime, endTime, null);
  }

  public void setToolTipText (String text) {
    ttt = text;
  }

  public String getToolTipText () {
    return ttt;
  }

  public void setColor(Color c) {
    color = c;
  }

  public Color getColor() {
    return color;
  }

  public long getStartUnit()    { return start; }
  public long getEndUnit()      { return end;   }
  public Calendar getStartTime() { return startTime; }
  public Calendar getEndTime()   { return endTime;   }
}
