/*
 * Defines a diagram entry that always reports itself as selected. It paints as a two-pixel black
 * rectangle overlaid with dashed lines in a colour shared by all instances. The colour is static,
 * and paintContent falls back to red when none was set.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtDrawingMethods;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

public class DjtSelectionEntry
extends DjtDiagramEntry
{
    private static Color
        altColor;

    public DjtSelectionEntry(long start, long end)
    {
        super(start, end);
    }

    public DjtSelectionEntry(Calendar start, Calendar end)
    {
        super(start, end);
    }

    public boolean isSelected()
    {
        return true;
    }

    public static void setAltColor(Color c)
    {
        altColor = c;
    }

    public static Color getAltColor()
    {
        return altColor;
    }

    /**
     * Draws two nested black outlines, then two adjacent dashed lines on each side in the shared
     * colour, which gives a two-pixel dashed border. A null Graphics draws nothing.
     */
    public void paintContent(Graphics g, int x, int y, int w, int h)
    {
        if (g != null)
        {
            // The fallback is stored in the shared field, so after the first paint getAltColor
            // returns red.
            if (altColor == null)
                altColor = Color.red;

            g.setColor(Color.black);
            g.drawRect(x, y, w-1, h-1);
            g.drawRect(x+1, y+1, w-3, h-3);

            g.setColor(altColor);
            DjtDrawingMethods.drawDashedLine(g, x, y, x+w-1, y, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x, y+1, x+w-1, y+1, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x, y, x, y+h, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x+1, y, x+1, y+h, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x, y+h-1, x+w-1, y+h-1, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x, y+h-2, x+w-1, y+h-2, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x+w-1, y, x+w-1, y+h-1, 6.0, 6.0);
            DjtDrawingMethods.drawDashedLine(g, x+w-2, y, x+w-2, y+h-1, 6.0, 6.0);
        }
    }
}
