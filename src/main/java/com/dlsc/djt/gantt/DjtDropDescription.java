package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * What a diagram shows while an entry is dragged over it: ranges of units or times with their
 * colours, or one colour for the whole row (a simple description).
 */
public class DjtDropDescription {

	public long[] startUnits;
	public long[] endUnits;
	public Calendar[] startTimes;
	public Calendar[] endTimes;
	public Color[] colors;
	private boolean simple;

	public boolean isSimple() {
		return simple;
	}
}
