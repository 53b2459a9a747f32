/*
 * Wraps a Gantt chart in an expandable frame, with an optional tool bar above it and an optional
 * status line attached to the chart. Every constructor and every setGanttChart overload ends in
 * setupFrame, which rebuilds the frame's content from scratch. A missing tool bar or status line
 * flag defaults to true, and a missing title defaults to the localized "GANTT_CHART" string. The
 * fields keep what the last setup placed, so the getters can return it.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtExpandableFrame;
import com.dlsc.djt.DjtSystem;

public class DjtGanttChartFrame
extends DjtExpandableFrame
{
    private DjtGanttChart
        gc;
    private DjtGanttToolBar
        gtb;
    /**
     * When a later setup passes false for the status line, this field keeps the status line
     * created by an earlier call.
     */
    private DjtGanttStatusLine
        gsl;

    public DjtGanttChartFrame(String title, DjtGanttChart gc,
        boolean ganttToolBar, boolean ganttStatusLine)
    {
        super(title);
        setupFrame(gc, ganttToolBar, ganttStatusLine);
    }

    public DjtGanttChartFrame(String title, DjtGanttChart gc,
        boolean ganttToolBar)
    {
        this(title, gc, ganttToolBar, true);
    }

    public DjtGanttChartFrame(String title, DjtGanttChart gc)
    {
        this(title, gc, true);
    }

    public DjtGanttChartFrame(String title, boolean ganttToolBar)
    {
        this(title, null, ganttToolBar);
    }

    public DjtGanttChartFrame(String title)
    {
        this(title, null, true);
    }

    public DjtGanttChartFrame(DjtGanttChart gc, boolean ganttToolBar)
    {
        this(DjtSystem.getString("GANTT_CHART"), gc, ganttToolBar);
    }

    public DjtGanttChartFrame(DjtGanttChart gc)
    {
        this(DjtSystem.getString("GANTT_CHART"), gc, true);
    }

    public DjtGanttChartFrame()
    {
        this(DjtSystem.getString("GANTT_CHART"), null, true);
    }

    /**
     * Each call creates a new tool bar and status line when their flags are set. The tool bar is
     * built even when gc is null, because DjtGanttToolBar accepts a null chart. What an earlier
     * call placed is taken out first, and its tool bar lets go of its chart.
     */
    private void setupFrame(DjtGanttChart gc, boolean ganttToolBar,
        boolean ganttStatusLine)
    {
        this.gc = gc;

        // The content pane is cleared first so that repeated setups replace the earlier tool bar
        // and chart instead of adding more.
        getContentPane().removeAll();
        if (gtb != null)
            gtb.setGanttChart(null);
        gtb = null;

        if (ganttToolBar)
        {
            gtb = new DjtGanttToolBar(gc);
            setTop(gtb);
        }

        if (gc != null)
            setCenter(gc);

        if (ganttStatusLine)
        {
            // The status line goes into the chart's own "South" area, not into the frame. Without
            // a chart it is still created but is neither shown nor linked.
            gsl = new DjtGanttStatusLine();

            if (gc != null)
            {
                // The chart is linked to the status line before the status line is added to it.
                gc.setStatusLine(gsl);
                gc.add("South", gsl);
            }
        }

        // The components changed after the frame may already be showing, so the layout is redone
        // and the frame is redrawn at once.
        validate();
        repaint();
    }

    public void setGanttChart(DjtGanttChart gc, boolean ganttToolBar,
        boolean ganttStatusLine)
    {
        setupFrame(gc, ganttToolBar, ganttStatusLine);
    }

    public void setGanttChart(DjtGanttChart gc, boolean ganttToolBar)
    {
        setupFrame(gc, ganttToolBar, true);
    }

    public void setGanttChart(DjtGanttChart gc)
    {
        setupFrame(gc, true, true);
    }

    public DjtGanttToolBar getGanttToolBar()
    {
        return gtb;
    }

    public DjtGanttStatusLine getGanttStatusLine()
    {
        return gsl;
    }

    public DjtGanttChart getGanttChart()
    {
        return gc;
    }
}
