package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.DateFormat;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.util.DjtSort;
import com.dlsc.djt.util.DjtSortable;

/**
 * The time axis of a sheet: maps time units to Calendars and to pixels. A time unit is
 * 1/getTimeUnitsPerDay() of a day; unit 0 begins at the start time. Each unit is UNIT_WIDTH
 * pixels wide and x = 0 is the left edge of the current unit. The diagram panel lies right under
 * the time line with the same width, so these x are its x too. The header shows the dates of the
 * days in view, the units in view and the names of the events in view.
 */
public class DjtTimeLine extends DjtComponent implements MouseListener, MouseMotionListener {

    /**
     * A range of time units.
     */
    public static class TimeRange {
        public long start;
        public long end;
    }

    /** The width of one time unit in pixels. */
    static final int UNIT_WIDTH = 20;

    /** The height of each of the three header rows (dates, units, events). */
    private static final int ROW = 15;

    private static final long DAY = 24L * 60 * 60 * 1000;

    private Calendar startTime;
    private long unitsPerDay;
    private long earliest;
    private long current;
    private long latest;
    private Vector events = new Vector();
    /** The x of the mouse over the diagram panel, or -1 when it is not there. */
    private int markX = -1;

    /**
     * Creates a time line that starts today at 00:00 with 24 units (hours) a day.
     */
    public DjtTimeLine() {
        this(today(), 24);
    }

    /**
     * Creates a time line whose unit 0 begins at the given start time, with the given number of
     * units a day. Earliest and current time are the start, latest time is a year later.
     */
    public DjtTimeLine(Calendar start, long unitsPerDay) {
        super(false);
        this.startTime = (Calendar) start.clone();
        this.unitsPerDay = unitsPerDay;
        this.latest = 365 * unitsPerDay;
        setBackground(new Color(235, 235, 235));
        setForeground(Color.black);
        setFont(new Font("Dialog", Font.PLAIN, 11));
    }

    private static Calendar today() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    // ------------------------------------------------------------------ units and calendars

    /**
     * Returns the unit that holds the given time (rounded down).
     */
    public long getTimeUnit(Calendar c) {
        long t = c.getTimeInMillis();
        long d = Math.floorDiv(t - startTime.getTimeInMillis(), DAY);
        // Days follow the calendar, so a day of 23 or 25 hours still holds unitsPerDay units.
        while (getDay(d) > t)
            d--;
        while (getDay(d + 1) <= t)
            d++;
        // Within the day units follow the clock on the wall.
        return d * unitsPerDay + (wallTime(t) - wallTime(getDay(d))) * unitsPerDay / DAY;
    }

    /** The millisecond at which day d of the time line begins. */
    private long getDay(long d) {
        Calendar c = (Calendar) startTime.clone();
        c.add(Calendar.DAY_OF_MONTH, (int) d);
        return c.getTimeInMillis();
    }

    /** The given millisecond as the clock on the wall shows it. */
    private long wallTime(long t) {
        return t + startTime.getTimeZone().getOffset(t);
    }

    /**
     * Returns the time at the start of the given unit.
     */
    public Calendar getTime(long unit) {
        Calendar c = (Calendar) startTime.clone();
        c.add(Calendar.DAY_OF_MONTH, (int) Math.floorDiv(unit, unitsPerDay));
        // Set as a field, so the clock on the wall counts; rounded up, so that getTimeUnit gives
        // this unit back.
        long rest = Math.floorMod(unit, unitsPerDay) * DAY;
        c.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND) + (int) ((rest + unitsPerDay - 1) / unitsPerDay));
        return c;
    }

    /**
     * Returns the time at the start of the given unit.
     */
    public Calendar getExactTime(long unit) {
        return getTime(unit);
    }

    /**
     * Returns the time at pixel x, to the millisecond.
     */
    public Calendar getExactTimeAt(int x) {
        long unit = getTimeUnitAt(x);
        Calendar c = getTime(unit);
        long ms = (x - getTimeUnitStart(unit)) * DAY / (unitsPerDay * UNIT_WIDTH);
        c.add(Calendar.MILLISECOND, (int) ms);
        return c;
    }

    /**
     * Returns the unit under pixel x.
     */
    public long getTimeUnitAt(int x) {
        return current + Math.floorDiv(x, UNIT_WIDTH);
    }

    /**
     * Returns the x of the left edge of the given unit.
     */
    public int getTimeUnitStart(long unit) {
        return (int) ((unit - current) * UNIT_WIDTH);
    }

    /**
     * Returns the x of the right edge of the given unit (its last pixel column).
     */
    public int getTimeUnitEnd(long unit) {
        return getTimeUnitStart(unit + 1) - 1;
    }

    /**
     * Returns the x of the given time.
     */
    public int getTimeStart(Calendar c) {
        long unit = getTimeUnit(c);
        long ms = c.getTimeInMillis() - getTime(unit).getTimeInMillis();
        return getTimeUnitStart(unit) + (int) (ms * unitsPerDay * UNIT_WIDTH / DAY);
    }

    /**
     * Returns the x of the last pixel column before the given time.
     */
    public int getTimeEnd(Calendar c) {
        return getTimeStart(c) - 1;
    }

    /**
     * Returns the left edge of the unit under x.
     */
    public int getGridAdjustedLocation(int x) {
        return getGridAdjustedLocation(x, false);
    }

    /**
     * Returns the left edge of the unit under x, or its right edge if end is true.
     */
    public int getGridAdjustedLocation(int x, boolean end) {
        long unit = getTimeUnitAt(x);
        return end ? getTimeUnitEnd(unit) : getTimeUnitStart(unit);
    }

    // ------------------------------------------------------------------ start, earliest, current, latest

    /**
     * Returns the time at which unit 0 begins.
     */
    public Calendar getStartTime() {
        return (Calendar) startTime.clone();
    }

    /**
     * Returns the unit of the start time, 0.
     */
    public long getStartTimeUnit() {
        return 0;
    }

    /**
     * Sets the time at which unit 0 begins. All units keep their numbers and move with it.
     */
    public void setStartTime(Calendar c) {
        startTime = (Calendar) c.clone();
        fireStateChanged();
    }

    /**
     * Returns the number of units in a day.
     */
    public long getTimeUnitsPerDay() {
        return unitsPerDay;
    }

    /** Returns the earliest time one can scroll to. */
    public Calendar getEarliestTime() {
        return getTime(earliest);
    }

    /** Returns the earliest unit one can scroll to. */
    public long getEarliestTimeUnit() {
        return earliest;
    }

    /**
     * Sets the earliest unit; the latest and the current unit follow if they lie before it.
     */
    public void setEarliestTime(long unit) {
        earliest = unit;
        latest = Math.max(latest, unit);
        setCurrentTime(current);
    }

    /** Sets the earliest time; see setEarliestTime(long). */
    public void setEarliestTime(Calendar c) {
        setEarliestTime(getTimeUnit(c));
    }

    /** Returns the latest time one can scroll to. */
    public Calendar getLatestTime() {
        return getTime(latest);
    }

    /** Returns the latest unit one can scroll to. */
    public long getLatestTimeUnit() {
        return latest;
    }

    /**
     * Sets the latest unit; the earliest and the current unit follow if they lie after it.
     */
    public void setLatestTime(long unit) {
        latest = unit;
        earliest = Math.min(earliest, unit);
        setCurrentTime(current);
    }

    /** Sets the latest time; see setLatestTime(long). */
    public void setLatestTime(Calendar c) {
        setLatestTime(getTimeUnit(c));
    }

    /** Returns the time of the current unit, the first one shown. */
    public Calendar getCurrentTime() {
        return getTime(current);
    }

    /** Returns the current unit, the first one shown. */
    public long getCurrentTimeUnit() {
        return current;
    }

    /**
     * Sets the current unit, kept between the earliest and the latest unit.
     */
    public void setCurrentTime(long unit) {
        current = Math.max(earliest, Math.min(latest, unit));
        fireStateChanged();
    }

    /** Sets the current time; see setCurrentTime(long). */
    public void setCurrentTime(Calendar c) {
        setCurrentTime(getTimeUnit(c));
    }

    /** Returns the time of the first unit shown. */
    public Calendar getFirstTime() {
        return getTime(getFirstTimeUnit());
    }

    /** Returns the first unit shown, the current one. */
    public long getFirstTimeUnit() {
        return current;
    }

    /** Returns the time of the last unit shown. */
    public Calendar getLastTime() {
        return getTime(getLastTimeUnit());
    }

    /** Returns the unit at the right edge (one before the current unit while there is no width). */
    public long getLastTimeUnit() {
        return getTimeUnitAt(getWidth() - 1);
    }

    /** Returns the first and the last unit shown. */
    public TimeRange getTimeRange() {
        TimeRange r = new TimeRange();
        r.start = getFirstTimeUnit();
        r.end = getLastTimeUnit();
        return r;
    }

    /** Moves the current unit one unit later. */
    public void inc() {
        incTimeUnits(1);
    }

    /** Moves the current unit one unit earlier. */
    public void dec() {
        decTimeUnits(1);
    }

    /** Moves the current unit n units later. */
    public void incTimeUnits(long n) {
        setCurrentTime(current + n);
    }

    /** Moves the current unit n units earlier. */
    public void decTimeUnits(long n) {
        setCurrentTime(current - n);
    }

    /** Returns the unit of the present moment. */
    public long getTimeNowUnit() {
        return getTimeUnit(Calendar.getInstance());
    }

    // ------------------------------------------------------------------ grid

    /**
     * Returns the x of the left edge of each unit shown, ended by Integer.MIN_VALUE.
     */
    public int[] getLimits() {
        long first = getFirstTimeUnit();
        int n = (int) Math.max(0, getLastTimeUnit() - first + 1);
        int[] limits = new int[n + 1];
        for (int i = 0; i < n; i++)
            limits[i] = getTimeUnitStart(first + i);
        limits[n] = Integer.MIN_VALUE;
        return limits;
    }

    /**
     * Returns every x column shown that lies on a Saturday or Sunday (by the start of its unit),
     * ended by Integer.MIN_VALUE.
     */
    public int[] getWeekends() {
        int w = getWidth();
        int[] x = new int[w + 1];
        int n = 0;
        for (long u = getFirstTimeUnit(); u <= getLastTimeUnit(); u++) {
            int day = getTime(u).get(Calendar.DAY_OF_WEEK);
            if (day == Calendar.SATURDAY || day == Calendar.SUNDAY) {
                for (int i = getTimeUnitStart(u); i <= getTimeUnitEnd(u) && i < w; i++)
                    x[n++] = i;
            }
        }
        int[] weekends = new int[n + 1];
        System.arraycopy(x, 0, weekends, 0, n);
        weekends[n] = Integer.MIN_VALUE;
        return weekends;
    }

    // ------------------------------------------------------------------ text

    /**
     * Returns the date and time of the given unit in the long form.
     */
    public String getString(long unit) {
        return getString(unit, false);
    }

    /**
     * Returns the date and time of the given unit, in the short form if shortForm is true, else
     * in the long form (with the weekday). A time line of one unit a day gives the date alone.
     */
    public String getString(long unit, boolean shortForm) {
        int style = shortForm ? DateFormat.SHORT : DateFormat.FULL;
        DateFormat f = unitsPerDay == 1 ? DateFormat.getDateInstance(style)
            : DateFormat.getDateTimeInstance(style, DateFormat.SHORT);
        Calendar c = getTime(unit);
        f.setTimeZone(c.getTimeZone());
        return f.format(c.getTime());
    }

    // ------------------------------------------------------------------ events

    /**
     * Adds an event or an activity. The event is placed on this time line, which widens its range
     * to include it, and the events are kept sorted.
     */
    public void addEvent(DjtTimeLineEvent event) {
        event.setTimeLine(this);
        events.addElement(event);
        DjtSortable[] a = new DjtSortable[events.size()];
        events.copyInto(a);
        DjtSort.qsort(a);
        for (int i = 0; i < a.length; i++)
            events.setElementAt(a[i], i);
        repaintAll();
    }

    /** Returns true: events are shown. */
    public boolean isShowingEvents() {
        return true;
    }

    /** Returns true: activities are shown. */
    public boolean isShowingActivities() {
        return true;
    }

    /**
     * Returns the events (not the activities) whose unit is shown.
     */
    public Vector getVisibleEvents() {
        Vector v = new Vector();
        for (int i = 0; i < events.size(); i++) {
            DjtTimeLineEvent e = (DjtTimeLineEvent) events.elementAt(i);
            if (!(e instanceof DjtTimeLineActivity) && e.getTimeUnit() >= getFirstTimeUnit()
                && e.getTimeUnit() <= getLastTimeUnit())
                v.addElement(e);
        }
        return v;
    }

    /**
     * Returns the activities of which some part is shown.
     */
    public Vector getVisibleActivities() {
        Vector v = new Vector();
        for (int i = 0; i < events.size(); i++) {
            Object o = events.elementAt(i);
            if (o instanceof DjtTimeLineActivity) {
                DjtTimeLineActivity a = (DjtTimeLineActivity) o;
                if (a.getTimeUnitA() <= getLastTimeUnit() && a.getTimeUnitB() >= getFirstTimeUnit())
                    v.addElement(a);
            }
        }
        return v;
    }

    // ------------------------------------------------------------------ change events

    /**
     * Adds a listener that is told of every change of start, earliest, current or latest time.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Repaints the time line and its container and tells the change listeners.
     */
    protected void fireStateChanged() {
        repaintAll();
        ChangeEvent e = new ChangeEvent(this);
        Object[] l = listenerList.getListenerList();
        for (int i = l.length - 2; i >= 0; i -= 2)
            if (l[i] == ChangeListener.class)
                ((ChangeListener) l[i + 1]).stateChanged(e);
    }

    private void repaintAll() {
        repaint();
        if (getParent() != null)
            getParent().repaint();
    }

    // ------------------------------------------------------------------ input

    /**
     * Handles the keys the diagram panel forwards: left calls dec(), right calls inc().
     */
    public void processKeyEvent(KeyEvent e) {
        if (e.getID() == KeyEvent.KEY_PRESSED) {
            if (e.getKeyCode() == KeyEvent.VK_LEFT)
                dec();
            else if (e.getKeyCode() == KeyEvent.VK_RIGHT)
                inc();
        }
    }

    private void setMark(int x) {
        markX = x;
        repaint();
    }

    /** Does nothing. */
    public void mouseClicked(MouseEvent e) { }
    /** Does nothing. */
    public void mousePressed(MouseEvent e) { }
    /** Does nothing. */
    public void mouseReleased(MouseEvent e) { }
    /** Does nothing. */
    public void mouseEntered(MouseEvent e) { }

    /** Clears the mark when the mouse leaves the diagram panel. */
    public void mouseExited(MouseEvent e) {
        setMark(-1);
    }

    /** Marks the unit under the mouse. */
    public void mouseDragged(MouseEvent e) {
        setMark(e.getX());
    }

    /** Marks the unit under the mouse. */
    public void mouseMoved(MouseEvent e) {
        setMark(e.getX());
    }

    // ------------------------------------------------------------------ drawing

    /**
     * Returns a fixed height of three rows; the table uses it as its header height.
     */
    public Dimension getPreferredSize() {
        return new Dimension(24 * UNIT_WIDTH, 3 * ROW);
    }

    /**
     * Draws the dates of the days in view, the units in view with ticks at getLimits(), the mark
     * of the mouse and the names of the events and activities in view.
     */
    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        int w = getWidth();
        int h = getHeight();
        long first = getFirstTimeUnit();
        long last = getLastTimeUnit();
        FontMetrics fm = g.getFontMetrics();
        int base = (ROW + fm.getAscent() - fm.getDescent()) / 2;

        if (markX >= 0 && markX < w) {
            g.setColor(DjtSystem.getHighlight());
            g.fillRect(getGridAdjustedLocation(markX), ROW, UNIT_WIDTH, ROW);
        }

        // days: a line at each start and the date, where it has room
        g.setColor(getForeground());
        DateFormat df = DateFormat.getDateInstance(unitsPerDay * UNIT_WIDTH >= 200 ? DateFormat.FULL : DateFormat.SHORT);
        df.setTimeZone(startTime.getTimeZone());
        int end = Integer.MIN_VALUE;
        for (long d = Math.floorDiv(first, unitsPerDay); d <= Math.floorDiv(last, unitsPerDay); d++) {
            int x = getTimeUnitStart(d * unitsPerDay);
            int next = getTimeUnitStart((d + 1) * unitsPerDay);
            if (unitsPerDay > 1)
                g.drawLine(x, 0, x, 2 * ROW);
            String s = df.format(getTime(d * unitsPerDay).getTime());
            int sx = Math.max(x, 0) + 3;
            int sw = fm.stringWidth(s);
            if (sx > end && (x >= 0 || sx + sw < next)) {
                g.drawString(s, sx, base);
                end = sx + sw + 6;
            }
        }

        // units: hours and minutes (on every second unit when a unit is shorter than an hour), or
        // the day of the month when a day has one unit
        int step = unitsPerDay > 24 ? 2 : 1;
        end = Integer.MIN_VALUE;
        for (long u = first + Math.floorMod(-first, (long) step); u <= last; u += step) {
            Calendar c = getTime(u);
            String s;
            if (unitsPerDay == 1)
                s = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
            else if (c.get(Calendar.MINUTE) == 0)
                s = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
            else
                s = c.get(Calendar.HOUR_OF_DAY) + ":" + (c.get(Calendar.MINUTE) < 10 ? "0" : "") + c.get(Calendar.MINUTE);
            int sw = fm.stringWidth(s);
            int sx = getTimeUnitStart(u) + Math.max(2, (UNIT_WIDTH - sw) / 2);
            if (sx > end) {
                g.drawString(s, sx, ROW + base);
                end = sx + sw + 2;
            }
        }
        int[] limits = getLimits();
        for (int i = 0; limits[i] != Integer.MIN_VALUE; i++)
            g.drawLine(limits[i], 2 * ROW - 4, limits[i], 2 * ROW - 1);
        g.drawLine(0, ROW, w, ROW);
        g.drawLine(0, 2 * ROW, w, 2 * ROW);

        // events: activities as bands, events as lines, each with its name
        Vector v = getVisibleActivities();
        for (int i = 0; i < v.size(); i++) {
            DjtTimeLineActivity a = (DjtTimeLineActivity) v.elementAt(i);
            int x = getTimeUnitStart(a.getTimeUnitA());
            g.setColor(a.getColor());
            g.fillRect(x, 2 * ROW + 2, getTimeUnitEnd(a.getTimeUnitB()) - x, ROW - 4);
            if (a.isShowingName() && a.getName() != null) {
                g.setColor(getForeground());
                g.drawString(a.getName(), Math.max(x, 0) + 3, 2 * ROW + base);
            }
        }
        v = getVisibleEvents();
        for (int i = 0; i < v.size(); i++) {
            DjtTimeLineEvent e = (DjtTimeLineEvent) v.elementAt(i);
            int x = getTimeUnitStart(e.getTimeUnit());
            g.setColor(e.getColor());
            g.drawLine(x - 1, 2 * ROW, x - 1, h);
            if (e.isShowingName() && e.getName() != null)
                g.drawString(e.getName(), x + 2, 2 * ROW + base);
        }
        g.setColor(Color.gray);
        g.drawLine(0, h - 1, w, h - 1);
    }
}
