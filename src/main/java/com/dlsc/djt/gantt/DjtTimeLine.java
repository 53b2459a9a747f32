package com.dlsc.djt.gantt;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.event.ChangeListener;

import com.dlsc.djt.DjtComponent;

/**
 * The time axis of a sheet: maps time units to Calendars and to pixels.
 */
public class DjtTimeLine extends DjtComponent implements MouseListener, MouseMotionListener {

	/**
	 * A range of time units.
	 */
	public static class TimeRange {
		public long start;
		public long end;
	}

	public DjtTimeLine() {
	}

	public long getTimeUnit(Calendar c) { return 0; }
	public Calendar getTime(long unit) { return null; }
	public Calendar getExactTime(long unit) { return null; }
	public Calendar getExactTimeAt(int x) { return null; }
	public long getTimeUnitAt(int x) { return 0; }
	public int getTimeUnitStart(long unit) { return 0; }
	public int getTimeUnitEnd(long unit) { return 0; }
	public int getTimeStart(Calendar c) { return 0; }
	public int getTimeEnd(Calendar c) { return 0; }
	public int getGridAdjustedLocation(int x) { return x; }
	public int getGridAdjustedLocation(int x, boolean end) { return x; }
	public Calendar getStartTime() { return null; }
	public long getStartTimeUnit() { return 0; }
	public void setStartTime(Calendar c) { }
	public long getTimeUnitsPerDay() { return 24; }
	public Calendar getEarliestTime() { return null; }
	public long getEarliestTimeUnit() { return 0; }
	public void setEarliestTime(long unit) { }
	public void setEarliestTime(Calendar c) { }
	public Calendar getLatestTime() { return null; }
	public long getLatestTimeUnit() { return 0; }
	public void setLatestTime(long unit) { }
	public void setLatestTime(Calendar c) { }
	public Calendar getCurrentTime() { return null; }
	public long getCurrentTimeUnit() { return 0; }
	public void setCurrentTime(long unit) { }
	public void setCurrentTime(Calendar c) { }
	public Calendar getFirstTime() { return null; }
	public long getFirstTimeUnit() { return 0; }
	public Calendar getLastTime() { return null; }
	public long getLastTimeUnit() { return 0; }
	public TimeRange getTimeRange() { return new TimeRange(); }
	public void inc() { }
	public void dec() { }
	public void incTimeUnits(long n) { }
	public void decTimeUnits(long n) { }
	public long getTimeNowUnit() { return 0; }
	public int[] getLimits() { return new int[] { Integer.MIN_VALUE }; }
	public int[] getWeekends() { return new int[] { Integer.MIN_VALUE }; }
	public String getString(long unit) { return ""; }
	public String getString(long unit, boolean shortForm) { return ""; }
	public boolean isShowingEvents() { return true; }
	public boolean isShowingActivities() { return true; }
	public Vector getVisibleEvents() { return new Vector(); }
	public Vector getVisibleActivities() { return new Vector(); }
	public void addChangeListener(ChangeListener l) { }
	public void processKeyEvent(KeyEvent e) { super.processKeyEvent(e); }

	public void mouseClicked(MouseEvent e) { }
	public void mousePressed(MouseEvent e) { }
	public void mouseReleased(MouseEvent e) { }
	public void mouseEntered(MouseEvent e) { }
	public void mouseExited(MouseEvent e) { }
	public void mouseDragged(MouseEvent e) { }
	public void mouseMoved(MouseEvent e) { }
}
