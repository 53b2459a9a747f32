/*
 * Models a link between two diagram entries: its endpoints, connection handles, line style, arrow
 * placement, colour, visibility, tool tip, status text and popup menu. Creating a relation
 * registers it with both entries, and destroy unregisters it and tells the listeners. The listener
 * list is static and shared by all relations, so every registered listener hears about every
 * relation. The constructor fires no created event. For the smart line types, the handle getters
 * compute handles from the entries' positions and ignore the stored values.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

public class DjtRelation
extends JComponent
{
    /**
     * Line styles, read through getLineType. The handle getters treat only values 0, 1 and 4 as
     * using the stored handles.
     */
    public static final int
        DIRECT_LINE        = 0,
        INDIRECT_LINE      = 1,
        SMART_DIRECT_LINE  = 2,
        SMART_INDIRECT_LINE= 3,
        INDIRECT_LINE_TURN_UP=4;

    /**
     * Where arrowheads go. New relations start with one at the target.
     */
    public static final int
        ARROW_AT_TARGET   = 0,
        ARROW_AT_SOURCE   = 1,
        ARROW_AT_BOTH     = 2;

    private static Font
        defaultFont = new Font("courier", Font.PLAIN, 8);
    /**
     * Created on the first added listener and set back to null when the last one is removed.
     */
    private static Vector
        clients;

    protected int
        arrows = ARROW_AT_TARGET;
    protected DjtDiagramEntry
        source,
        target;
    protected Color
        lineColor;
    protected int
        lineType;

    private int
        sourceHandle, targetHandle;
    private boolean
        visible = true;
    private String
        ttt, statusMessage;
    private JPopupMenu
        menu;

    /**
     * Source and target must be non-null, because the relation registers itself with both of them
     * here.
     */
    public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target,
        int sourceHandle, int targetHandle, int lineType, Color lineColor)
    {
        this.source = source;
        this.target = target;
        this.sourceHandle = sourceHandle;
        this.targetHandle = targetHandle;
        this.lineType = lineType;
        this.lineColor = lineColor;

        source.addRelation(this);
        target.addRelation(this);
    }

    public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target,
        int sourceHandle, int targetHandle, int lineType)
    {
        this(source, target, sourceHandle, targetHandle, lineType, Color.black);
    }

    public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target,
        int sourceHandle, int targetHandle)
    {
        this(source, target, sourceHandle, targetHandle, INDIRECT_LINE, Color.black);
    }

    public DjtRelation(DjtDiagramEntry source, DjtDiagramEntry target)
    {
        // Stores handles 16 and 4, but under the smart line type the getters ignore them. These
        // values only come back if the line type is later changed to 0, 1 or 4.
        this(source, target, 16, 4, SMART_INDIRECT_LINE, Color.black);
    }

    public void setLineType(int type)
    {
        this.lineType = type;
    }

    public int getLineType()
    {
        return lineType;
    }

    public void setArrowType(int arrowType)
    {
        arrows = arrowType;
    }

    public int getSourceHandle()
    {
        switch(lineType)
        {
            case DIRECT_LINE:
            case INDIRECT_LINE_TURN_UP:
                return this.sourceHandle;
            case INDIRECT_LINE:
                return this.sourceHandle;
            // Any line type other than 0, 1 or 4 takes this path, not just the two smart types.
            default: // SMART_DIRECT_LINE and SMART_INDIRECT_LINE
                // the handle is chosen from the relative position of the entries
                int
                    sIndex = source.diagram.getIndex(),
                    tIndex = target.diagram.getIndex();

                // Example: source in diagram index 1 and target in index 3 gives source 8 and
                // target 2. In the same diagram, a source ending at or before the target's start
                // gives 16 and 4, otherwise 4 and 16.
                if (sIndex < tIndex)
                    return 8;
                else if (sIndex > tIndex)
                    return 2;
                else
                    if (source.getEndUnit() <= target.getStartUnit())
                        return 16;
                    else
                        return 4;
        }
    }

    public int getTargetHandle()
    {
        switch(lineType)
        {
            case DIRECT_LINE:
            case INDIRECT_LINE_TURN_UP:
                return this.targetHandle;
            case INDIRECT_LINE:
                return this.targetHandle;
            default: // SMART_DIRECT_LINE and SMART_INDIRECT_LINE
                // the handle is chosen from the relative position of the entries
                int
                    sIndex = source.diagram.getIndex(),
                    tIndex = target.diagram.getIndex();

                // Mirrors getSourceHandle: each case returns the opposite handle of the pair.
                if (sIndex < tIndex)
                    return 2;
                else if (sIndex > tIndex)
                    return 8;
                else
                    if (source.getEndUnit() <= target.getStartUnit())
                        return 4;
                    else
                        return 16;
        }
    }

    /**
     * Unregisters from both entries first, then notifies every listener through the shared static
     * list.
     */
    public void destroy()
    {
        source.removeRelation(this);
        target.removeRelation(this);

        fireRelationDestroyed(this);
    }

    /**
     * Only stores the flag and does not change JComponent's own visibility.
     */
    public void setVisible(boolean b)
    {
        visible = b;
    }

    public boolean isVisible()
    {
        return visible;
    }

    public void setColor(Color c)
    {
        lineColor = c;
    }

    public Color getColor()
    {
        return lineColor;
    }

    public DjtDiagramEntry getSource()
    {
        return source;
    }

    public DjtDiagramEntry getTarget()
    {
        return target;
    }

    public void setToolTipText(String ttt)
    {
        this.ttt = ttt;
    }

    /**
     * With no tool tip set, it is built from the entry names, for example "A -> B".
     */
    public String getToolTipText()
    {
        if (ttt == null)
            return source.getName() + " -> " + target.getName();
        else
            return ttt;
    }

    public void setStatusMessage(String str)
    {
        statusMessage = str;
    }

    /**
     * With no message set, it uses the localized "RELATION" prefix followed by the entry names.
     */
    public String getStatusMessage()
    {
        if (statusMessage == null)
        {
            return DjtSystem.getString("RELATION") + ": " + source.getName() + " -> " + target.getName();
        }
        else
            return statusMessage;
    }

    public void setPopupMenu(JPopupMenu menu)
    {
        this.menu = menu;
    }

    public JPopupMenu getPopupMenu()
    {
        return menu;
    }

    // we do nothing with this method here
    public void processMouseEvent(MouseEvent e)
    {
        super.processMouseEvent(e);
    }

    protected void processMouseMotionEvent(MouseEvent e)
    {
        super.processMouseMotionEvent(e);
    }

    /**
     * Duplicates are kept, so a listener added twice is notified twice.
     */
    public static void addRelationListener(DjtRelationListener l)
    {
        if (clients == null)
            clients = new Vector();

        clients.addElement(l);
    }

    /**
     * Removes only the first matching entry.
     */
    public static void removeRelationListener(DjtRelationListener l)
    {
        if (clients != null)
        {
            clients.removeElement(l);

            if (clients.size() == 0)
                clients = null;
        }
    }

    /**
     * Listeners are called in the order they were added, from a copy of the list, so a listener
     * may remove itself.
     */
    public static void fireRelationCreated(DjtRelation r)
    {
        if (clients != null)
        {
            Vector
                copy = (Vector)clients.clone();
            DjtRelationListener
                l;

            for (int i = 0; i < copy.size(); i++)
            {
                l = (DjtRelationListener)copy.elementAt(i);
                l.relationCreated(r);
            }
        }
    }

    /**
     * Uses the same copying and ordering as fireRelationCreated.
     */
    public static void fireRelationDestroyed(DjtRelation r)
    {
        if (clients != null)
        {
            Vector
                copy = (Vector)clients.clone();
            DjtRelationListener
                l;

            for (int i = 0; i < copy.size(); i++)
            {
                l = (DjtRelationListener)copy.elementAt(i);
                l.relationDestroyed(r);
            }
        }
    }
}
