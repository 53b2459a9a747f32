/*
 * Builds a menu from the actions of the chart's current sheet. Each action becomes an item, and
 * each separator action becomes a menu separator. The menu is rebuilt whenever the chart's tabbed
 * pane reports a change. The constructor rejects a null chart, fills the menu once, and only then
 * registers itself as a change listener, if a tabbed pane exists.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtGanttChartMenu
extends JMenu
implements ChangeListener
{
    private DjtGanttChart
        gc;

    public DjtGanttChartMenu(DjtGanttChart gc)
    {
        super(DjtSystem.getString("GANTT_CHART_MENU"));

        if (gc != null)
        {
            this.gc = gc;
            updateMenu();

            if (gc.getTabbedPane() != null)
                gc.getTabbedPane().addChangeListener(this);
        }
        else
            throw new IllegalArgumentException("DjtGanttChartMenu:<init>: "+
                "gc = null!");
    }

    public void stateChanged(ChangeEvent e)
    {
        updateMenu();
    }

    /**
     * Rebuilds the menu from scratch. When the sheet or its action array is null, the menu stays
     * empty.
     */
    private void updateMenu()
    {
        int
            count = getItemCount();

        if (count > 0)
            removeAll();

        DjtSheet
            sheet = gc.getSheet();

        if (sheet != null)
        {
            Action[]
                actions = sheet.getActions();
            JMenuItem
                item;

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
                        item = add(actions[i]);
                        // createKeyStroke already sets a non-null stroke on the item. This call
                        // sets it again, or sets null for actions without a key stroke.
                        item.setAccelerator(createKeyStroke(item, actions[i]));
                    }
                }
            }
        }
    }

    /**
     * Returns null, and leaves the item alone, when the item is null or the action is not a
     * DjtAbstractAction.
     */
    protected KeyStroke createKeyStroke(JMenuItem item, Action action)
    {
        if (item != null && action instanceof DjtAbstractAction)
        {
            DjtAbstractAction
                aa = (DjtAbstractAction)action;
            KeyStroke
                stroke = aa.getKeyStroke();

            if (stroke != null)
                item.setAccelerator(stroke);

            return stroke;
        }
        else
            return null;
    }
}
