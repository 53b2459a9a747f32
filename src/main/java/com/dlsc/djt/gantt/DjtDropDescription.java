package com.dlsc.djt.gantt;

import java.awt.Color;
import java.util.Calendar;

/**
 * What a diagram shows while an entry is dragged over it: ranges of units or times with their
 * colours, or one colour for the whole row (a simple description).
 */
public class DjtDropDescription {

    /** The first and last units of the ranges, or null. */
    public long[] startUnits;
    public long[] endUnits;
    /** The start and end times of the ranges, or null. */
    public Calendar[] startTimes;
    public Calendar[] endTimes;
    /** The colour of each range; the first one for a simple description. */
    public Color[] colors;
    private boolean simple;

    /**
     * Describes ranges of units, each shown in its colour.
     */
    public DjtDropDescription(long[] startUnits, long[] endUnits, Color[] colors) {
        this.startUnits = startUnits;
        this.endUnits = endUnits;
        this.colors = colors;
    }

    /**
     * Describes ranges of times, each shown in its colour.
     */
    public DjtDropDescription(Calendar[] startTimes, Calendar[] endTimes, Color[] colors) {
        this.startTimes = startTimes;
        this.endTimes = endTimes;
        this.colors = colors;
    }

    /**
     * Describes the whole row in one colour.
     */
    public DjtDropDescription(Color color) {
        this(new long[] { Long.MIN_VALUE }, new long[] { Long.MAX_VALUE }, new Color[] { color });
        simple = true;
    }

    /**
     * Returns true when the description covers the whole row in one colour.
     */
    public boolean isSimple() {
        return simple;
    }
}
