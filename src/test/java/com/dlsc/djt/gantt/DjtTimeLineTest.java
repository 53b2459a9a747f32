/*
 * Checks a time line that starts at midnight of a Friday with 24 units per day and is ten days
 * wide. It covers the conversion between units, calendars and pixels, and the clamping of the
 * current unit to the earliest and latest bounds. It also covers the grid and weekend pixel
 * arrays, which end with Integer.MIN_VALUE, and how added events and activities widen the range,
 * are filtered to the view and are painted. Each test gets a fresh time line from setUp, and pixel
 * tests fix the current unit first with setCurrentTime.
 */
package com.dlsc.djt.gantt;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

/**
 * Tests of the time line alone: units, pixels, scrolling, grid arrays and events.
 */
public class DjtTimeLineTest {

	/**
	 * Rebuilt before each test, so size, bounds and current unit never carry over from one test to
	 * the next.
	 */
	private DjtTimeLine tl;

	/** Friday 8 March 2024, 00:00. */
	static Calendar friday() {
		// clear() zeroes every field, hours and milliseconds included, so the result is exactly
		// midnight in the default time zone rather than the moment the test runs.
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(2024, Calendar.MARCH, 8);
		return c;
	}

	@Before
	public void setUp() {
		// The width holds ten days of 24 units at UNIT_WIDTH pixels each, so 240 units are in
		// view; the limits and weekends checks count on that.
		tl = new DjtTimeLine(friday(), 24);
		tl.setSize(10 * 24 * DjtTimeLine.UNIT_WIDTH, tl.getPreferredSize().height);
	}

	/**
	 * Starts from friday() so year and month stay fixed and only day, hour, minute and
	 * milliseconds change; seconds stay zero from clear().
	 */
	private static Calendar at(int day, int hour, int minute, int ms) {
		Calendar c = friday();
		c.set(Calendar.DAY_OF_MONTH, day);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.MILLISECOND, ms);
		return c;
	}

	@Test
	public void unitToCalendarAndBackAcrossMidnight() {
		// With 24 units per day each unit is one hour, so unit 23 is 23:00 on the start day and
		// unit 24 is midnight of the next day.
		assertEquals(at(8, 23, 0, 0).getTime(), tl.getTime(23).getTime());
		assertEquals(at(9, 0, 0, 0).getTime(), tl.getExactTime(24).getTime());
		assertEquals(at(7, 23, 0, 0).getTime(), tl.getTime(-1).getTime());
		// getTimeUnit rounds down: 23:59:59.999 is still unit 23, and half an hour before the
		// start lands in unit -1, not 0.
		assertEquals(23, tl.getTimeUnit(at(8, 23, 59, 999)));
		assertEquals(24, tl.getTimeUnit(at(9, 0, 0, 0)));
		assertEquals(-1, tl.getTimeUnit(at(7, 23, 30, 0)));
		// units that do not divide a day evenly still round down and come back
		DjtTimeLine seven = new DjtTimeLine(friday(), 7);
		// For each unit from -8 to 15 both ends are checked: the start of u maps back to u, and
		// one millisecond before the start of u+1 still maps to u.
		for (long u = -8; u < 16; u++) {
			assertEquals(u, seven.getTimeUnit(seven.getTime(u)));
			Calendar before = seven.getTime(u + 1);
			before.add(Calendar.MILLISECOND, -1);
			assertEquals(u, seven.getTimeUnit(before));
		}
		// a day of 23 hours (New York, 10 March 2024) still begins and counts by the clock
		Calendar ny = Calendar.getInstance(TimeZone.getTimeZone("America/New_York"));
		ny.clear();
		ny.set(2024, Calendar.MARCH, 9);
		DjtTimeLine dst = new DjtTimeLine(ny, 24);
		// Unit 32 is 24 + 8, so it must read 8:00 on the short day even though only 31 real hours
		// have passed; unit 48 must still be midnight two days after the start.
		assertEquals(8, dst.getTime(32).get(Calendar.HOUR_OF_DAY));
		assertEquals(32, dst.getTimeUnit(dst.getTime(32)));
		assertEquals(11, dst.getTime(48).get(Calendar.DAY_OF_MONTH));
		assertEquals(0, dst.getTime(48).get(Calendar.HOUR_OF_DAY));
	}

	@Test
	public void pixelsFollowTheCurrentUnit() {
		int w = DjtTimeLine.UNIT_WIDTH;
		// With current unit 10, unit n starts at x = (n - 10) * w. So unit 10 is at 0, unit 9 at
		// -w, and unit 12 ends at 3w - 1, one pixel before unit 13 begins.
		tl.setCurrentTime(10);
		assertEquals(0, tl.getTimeUnitStart(10));
		assertEquals(3 * w - 1, tl.getTimeUnitEnd(12));
		assertEquals(-w, tl.getTimeUnitStart(9));
		// x = 2w + 5 falls inside unit 12; x = -1, left of the view, still counts and gives unit
		// 9.
		assertEquals(12, tl.getTimeUnitAt(2 * w + 5));
		assertEquals(9, tl.getTimeUnitAt(-1));
		// By default the location snaps to the first pixel of its unit, and with true to the last
		// pixel; both stay in unit 12.
		assertEquals(2 * w, tl.getGridAdjustedLocation(2 * w + 5));
		assertEquals(3 * w - 1, tl.getGridAdjustedLocation(2 * w + 5, true));
		assertEquals(12, tl.getTimeUnitAt(tl.getGridAdjustedLocation(2 * w + 5, true)));
		// x = w / 2 is half an hour into the current unit, 10:30
		assertEquals(at(8, 10, 30, 0).getTime(), tl.getExactTimeAt(w / 2).getTime());
		// 10:30 starts w/2 pixels in, and getTimeEnd of 11:00 is w - 1, the pixel just before that
		// moment, still inside unit 10.
		assertEquals(w / 2, tl.getTimeStart(at(8, 10, 30, 0)));
		assertEquals(w - 1, tl.getTimeEnd(at(8, 11, 0, 0)));
		// The last shown unit is the first plus 239, because the view is 240 units wide, and the
		// time range ends there too.
		assertEquals(tl.getFirstTimeUnit() + 10 * 24 - 1, tl.getLastTimeUnit());
		assertEquals(tl.getLastTimeUnit(), tl.getTimeRange().end);
	}

	@Test
	public void currentUnitIsClampedToTheRange() {
		tl.setEarliestTime(-5);
		tl.setLatestTime(100);
		// Neither setCurrentTime nor dec/inc leaves [-5, 100]. A calendar 12 days past the start,
		// which is unit 288, also stops at 100.
		tl.setCurrentTime(-50);
		assertEquals(-5, tl.getCurrentTimeUnit());
		tl.dec();
		assertEquals(-5, tl.getCurrentTimeUnit());
		tl.setCurrentTime(at(20, 0, 0, 0));
		assertEquals(100, tl.getCurrentTimeUnit());
		tl.inc();
		assertEquals(100, tl.getCurrentTimeUnit());
		// moving a bound past the current unit takes it along
		tl.setLatestTime(80);
		assertEquals(80, tl.getCurrentTimeUnit());
		// Four days past the start is unit 96, above both the current unit and the latest bound of
		// 80, so both move up to 96.
		tl.setEarliestTime(at(12, 0, 0, 0));
		assertEquals(96, tl.getCurrentTimeUnit());
		assertEquals(96, tl.getLatestTimeUnit());
	}

	@Test
	public void limitsAndWeekendsEndWithTheMarker() {
		int w = DjtTimeLine.UNIT_WIDTH;
		// One start pixel for each of the 240 shown units, unit i at i * w here, plus the marker,
		// so the length is 241.
		int[] limits = tl.getLimits();
		assertEquals(10 * 24 + 1, limits.length);
		assertEquals(0, limits[0]);
		assertEquals(239 * w, limits[239]);
		assertEquals(Integer.MIN_VALUE, limits[240]);
		// Friday 8 March: Saturday and Sunday are days 1 and 2, the next weekend days 8 and 9
		int[] weekends = tl.getWeekends();
		// Every pixel of the two weekends in view, four days of 24 * w pixels, then the marker.
		// Days 1 to 2 give pixels 24w to 72w - 1, and days 8 to 9 give 192w to 240w - 1.
		assertEquals(4 * 24 * w + 1, weekends.length);
		assertEquals(24 * w, weekends[0]);
		assertEquals(3 * 24 * w - 1, weekends[2 * 24 * w - 1]);
		assertEquals(8 * 24 * w, weekends[2 * 24 * w]);
		assertEquals(10 * 24 * w - 1, weekends[4 * 24 * w - 1]);
		assertEquals(Integer.MIN_VALUE, weekends[4 * 24 * w]);
		// nothing shown: only the marker
		tl.setSize(0, 0);
		assertArrayEquals(new int[] { Integer.MIN_VALUE }, tl.getLimits());
		assertArrayEquals(new int[] { Integer.MIN_VALUE }, tl.getWeekends());
	}

	@Test
	public void eventsWidenTheRangeSortAndShowWhenInView() {
		// The event at 9000 lies far past the latest bound and the activity begins at -10; adding
		// them moves both bounds out to cover them.
		DjtTimeLineEvent late = new DjtTimeLineEvent("late", 9000);
		DjtTimeLineEvent named = new DjtTimeLineEvent("named", 30, Color.red);
		DjtTimeLineEvent unnamed = new DjtTimeLineEvent("unnamed", 60, Color.green, false);
		DjtTimeLineActivity act = new DjtTimeLineActivity("act", -10, 5, Color.cyan);
		tl.addEvent(late);
		// They are added unnamed before named, yet the visible list is ordered by unit, 30 before
		// 60; the event at 9000 is outside the ten-day view and is left out.
		tl.addEvent(unnamed);
		tl.addEvent(named);
		tl.addEvent(act);
		assertEquals(-10, tl.getEarliestTimeUnit());
		assertEquals(9000, tl.getLatestTimeUnit());
		assertEquals(2, tl.getVisibleEvents().size());
		assertSame(named, tl.getVisibleEvents().elementAt(0));
		assertSame(unnamed, tl.getVisibleEvents().elementAt(1));
		assertEquals(1, tl.getVisibleActivities().size());
		// Moving to 8990 brings the event at 9000 into view and takes the activity out of it.
		tl.setCurrentTime(8990);
		assertSame(late, tl.getVisibleEvents().elementAt(0));
		assertEquals(0, tl.getVisibleActivities().size());
		tl.setCurrentTime(0);

		// the header draws the band and names each event that shows its name, in its colour
		BufferedImage img = new BufferedImage(tl.getWidth(), tl.getHeight(), BufferedImage.TYPE_INT_RGB);
		// Painting happens with the current unit back at 0, so the activity and both near events
		// are in view.
		tl.paint(img.getGraphics());
		// y lies 4 pixels above the bottom, inside the band; cyan at 3w is the activity, and each
		// event's colour sits on the last pixel before its unit.
		int y = tl.getHeight() - 4, w = DjtTimeLine.UNIT_WIDTH;
		assertEquals(Color.cyan.getRGB(), img.getRGB(3 * w, y));
		assertEquals(Color.red.getRGB(), img.getRGB(30 * w - 1, y));
		assertEquals(Color.green.getRGB(), img.getRGB(60 * w - 1, y));
		// Red to the right of the named event's marker is its drawn name; the unnamed event was
		// built with false, so no green follows it.
		assertTrue(count(img, Color.red, 30 * w, 40 * w) > 0);
		assertEquals(0, count(img, Color.green, 60 * w, 70 * w));
	}

	/**
	 * Counts pixels of exactly this colour in columns x1 to x2 - 1, over the image's full height.
	 */
	static int count(BufferedImage img, Color c, int x1, int x2) {
		int n = 0;
		for (int x = x1; x < x2; x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) == c.getRGB())
					n++;
		return n;
	}
}
