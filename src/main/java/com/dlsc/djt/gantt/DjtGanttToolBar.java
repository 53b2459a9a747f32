/*
 * Provides a tool bar that shows the current sheet's actions as icon-only buttons with separators.
 * The bar is rebuilt when the chart's tabbed pane changes, on update(), or when a new chart is
 * set. setGanttChart swaps the chart and moves the change listener from the old chart to the new
 * one when they use multiple sheets. setSheet does the rebuild.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtGanttToolBar
extends JToolBar
implements ChangeListener
{
    private DjtGanttChart
        gc;

    /**
     * A null chart is accepted and leaves the bar empty.
     */
    public DjtGanttToolBar(DjtGanttChart gc)
    {
        setGanttChart(gc);
    }

    public DjtGanttToolBar()
    {
        this(null);
    }

    /**
     * The listener is only added for multiple sheets, and then the tabbed pane is assumed
     * non-null. The listener on the previous chart is removed.
     */
    public void setGanttChart(DjtGanttChart gc)
    {
        if (this.gc != null && this.gc.isUsingMultipleSheets())
            this.gc.getTabbedPane().removeChangeListener(this);

        this.gc = gc;

        if (gc != null)
        {
            setSheet(gc.getSheet());

            if (gc.isUsingMultipleSheets())
                gc.getTabbedPane().addChangeListener(this);
        }
    }

    public void update()
    {
        if (gc != null)
            setSheet(gc.getSheet());
    }

    /**
     * Starts by removing every button. A null sheet or null action array leaves the bar empty.
     */
    private void setSheet(DjtSheet sheet)
    {
        removeAll();

        if (sheet != null)
        {
            Component[]
                comps = getComponents();

            if (comps != null)
            {
                int
                    i, length = comps.length;

                for ( i = 0; i < length; i++)
                    remove(comps[i]);
            }

            Action[]
                actions = sheet.getActions();
            JButton
                b;

            if (actions != null)
            {
                int
                    i, length = actions.length;

                for ( i = 0; i < length; i++)
                {
                    if (actions[i] instanceof DjtSeparatorAction)
                        addSeparator();
                    else
                    {
                        b = add(actions[i]);
                        // The label text is cleared so only the action's icon shows, and the tool
                        // tip is taken from the action because there is no text.
                        b.setText("");
                        b.setBorder(new EmptyBorder(5, 5, 5, 5));

                        if (actions[i] instanceof DjtAbstractAction)
                        {
                            b.setToolTipText(((DjtAbstractAction)
                                actions[i]).getToolTipText());
                        }
                    }
                }
            }
        }

        // Buttons may change while the bar is showing, so layout and painting are redone.
        revalidate();
        repaint();
    }

    /**
     * Rebuilds on any tab change, since the selected sheet decides which actions are shown.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (gc != null)
            setSheet(gc.getSheet());
    }
}
