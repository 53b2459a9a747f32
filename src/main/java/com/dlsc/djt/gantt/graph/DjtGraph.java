/*
 * Declares what a plottable data series must supply: a name, one of the GRAPH_TYPE_ drawing
 * styles, a LINE_TYPE_ stroke, foreground and background colors, minimum and maximum bounds, and
 * its values either as a whole or for a time span.
 */
package com.dlsc.djt.gantt.graph;

import java.awt.Color;
import java.util.Calendar;
import java.util.Vector;

public interface DjtGraph
{
   public static final int LINE_TYPE_SOLID      = 0;
   public static final int LINE_TYPE_DASHED     = 1;

   public static final int GRAPH_TYPE_BAR         = 0;
   public static final int GRAPH_TYPE_LINE        = 1;
   public static final int GRAPH_TYPE_LINE_FILLED = 2;
   public static final int GRAPH_TYPE_STEP        = 3;
   public static final int GRAPH_TYPE_STEP_FILLED = 4;

   public static final double UNDEF_MIN = Double.MIN_VALUE;
   public static final double UNDEF_MAX = Double.MAX_VALUE;

   public String      getGraphName();
   public int         getGraphType();
   public int         getGraphLineType();
   public Color       getGraphForeground();
   public Color       getGraphBackground();
   public double      getGraphMaximum();
   public double      getGraphMinimum();

   public Vector getGraphValues();

   /**
    * The span is given both as time units and as Calendar instants, so an implementation can use
    * whichever form it stores.
    */
   public Vector getGraphValues( long startUnit, long endUnit,
                                 Calendar startTime, Calendar endTime );
}
