/*
 * Draws a single-point event in a gantt diagram as a diamond, box or circle centred in its cell.
 * Every constructor ends in a super call that passes the same date as both start and end. The two
 * constructors that call super set a red fill and a black outline. paintContent and paintHighlight
 * share one private painter, which can draw a darker offset shadow first. The highlight path fills
 * and outlines in the system highlight color, and the painter then writes insets sized to the
 * shape.
 */
package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.util.Calendar;

/**
 * An entry in a gantt diagram, which represents an event on a single time
 * unit.
 */
public class DjtEventEntry
   extends DjtDiagramEntry
{
   /**
    * Draw event as diamond.
    */
   public static final int DIAMOND  = 0;

   /**
    * Draw event as box.
    */
   public static final int BOX      = 1;

   /**
    * Draw event as circle.
    */
   public static final int CIRCLE   = 2;

   /**
    * Pixel offset, right and down, of the shadow from the shape. The field is static, so changing
    * it affects every event entry.
    */
   public static int backdropGap = 3;

   private boolean showShadow = false;
   private int     shape      = DIAMOND;
   /**
    * Vertex buffers for the diamond, overwritten on each paint in top, right, bottom, left order.
    */
   private int[]   xx         = new int[4];
   private int[]   yy         = new int[4];

   // ----------------------------------------------------------------------
   /**
    * Constructor.
    */
   public DjtEventEntry( String name, long date, int dragDirection )
   {
      // The date is passed as both start and end, so the entry's start and end units coincide.
      super( name, date, date, dragDirection );
      setBackground( Color.red );
      setForeground( Color.black );
   }

   public DjtEventEntry( String name, Calendar date, int dragDirection )
   {
      super( name, date, date, dragDirection );
      setBackground( Color.red );
      setForeground( Color.black );
   }

   public DjtEventEntry( long date, int dragDirection )
   {
      this( null, date, dragDirection );
   }

   public DjtEventEntry( Calendar date, int dragDirection )
   {
      this( null, date, dragDirection );
   }

   public DjtEventEntry( String name, long date )
   {
      // Falls back to drag direction 3, the same value every shorter constructor passes.
      this( name, date, 3 );
   }

   public DjtEventEntry( String name, Calendar date )
   {
      this( name, date, 3 );
   }

   public DjtEventEntry( long date )
   {
      this( null, date, 3 );
   }

   public DjtEventEntry( Calendar date )
   {
      this( null, date, 3 );
   }

   /**
    * The default date is Long.MAX_VALUE, reached through the single-date constructor.
    */
   public DjtEventEntry() { this(  Long.MAX_VALUE ); }

   // ----------------------------------------------------------------------

   /**
    * Sets the shape, with which this entry will be drawn.
    * @param shape either DIAMOND, BOX, or CIRCLE
    */
   public void setShape( int shape )
   {
      // Any value other than the three shape constants is rejected, and the current shape stays
      // unchanged.
      if( shape != DIAMOND && shape != BOX && shape != CIRCLE )
      {
         throw new IllegalArgumentException( "DjtEventEntry:setShape():unknown shape! (Use DIAMOND, BOX, CIRCLE)" );
      }

      this.shape = shape;
   }

   public int getShape() { return shape; }

   /**
    * Sets whether to paint a shadow as backdrop.
    *
    * @param show <code>true</code> to show, otherwise <code>false</code>.
    * @see      #showBackdrop( boolean )
    */
   public void showBackdrop( boolean show ) { showShadow = show; }

   // ----------------------------------------------------------------------

   /**
    * Gets the String representation of the time span associated with this
    * entry to display it in the <code>DjtDiagramPanel's</code> status bar.
    *
    * @return String representation
    */
   public String getStatusMessage()
   {
      String name = getName();
      // With a name the status reads the name, a space, then the start unit formatted by the time
      // line; without one it is only the formatted unit.
      if( name != null )
      {
         return name + " " + timeLine.getString( getStartUnit() );
      }
      else return timeLine.getString( getStartUnit() );
   }

   protected void paintContent( Graphics g, int x, int y, int w, int h )
   {
      paintIt( g, x, y, w, h, false );
   }

   private void paintIt( Graphics g, int x, int y, int w, int h, boolean highlight )
   {
      int my = y+h/2;
      int mx = x+w/2;

      // myHeight is the shapes' half-size, capped at 5 px, and myHeight2 is the box or circle
      // side. For example, h=20 gives 5 and 8, and h=3 gives 3 and 4.
      int myHeight = Math.min(5,h);
      int myHeight2 = myHeight*2-2;

      switch( shape )
      {
         case DIAMOND:
            
            if( showShadow )
            {
               g.setColor( diagram.getDiagramPanel().getBackground().darker() );
               // The shadow is the same diamond shifted by backdropGap on both axes. It is painted
               // before the shape so the shape covers most of it.
               xx[0] = x+(w-1)/2 + backdropGap;
               xx[1] = xx[0] + myHeight;
               xx[2] = xx[0];
               xx[3] = xx[0] - myHeight;
               yy[0] = my-myHeight + backdropGap;
               yy[1] = my + backdropGap;
               yy[2] = my+myHeight + backdropGap;
               yy[3] = my + backdropGap;
               g.fillPolygon( xx, yy, 4 );
            }

            // The apex uses (w-1)/2 instead of mx. For w=10 the apex sits at x+4 while mx is x+5.
            xx[0] = x+(w-1)/2;
            xx[1] = xx[0] + myHeight;
            xx[2] = xx[0];
            xx[3] = xx[0] - myHeight;
            yy[0] = my-myHeight;
            yy[1] = my;
            yy[2] = my+myHeight;
            yy[3] = my;
            if( highlight )
            {
               g.setColor( DjtSystem.getHighlight() );
               g.fillPolygon( xx, yy, 4 );
               // In highlight mode the outline uses the fill color, so the edge does not stand
               // out.
               g.drawPolygon( xx, yy, 4 );
            }
            else
            {
               g.setColor( getBackground() );
               g.fillPolygon( xx, yy, 4 );
               g.setColor( getForeground() );
               g.drawPolygon( xx, yy, 4 );
            }
            break;

         case BOX:
            // Moves to the top-left corner so the myHeight2 square spans the centre plus or minus
            // myHeight-1. For example, with myHeight 5 it spans mx-4 to mx+4.
            mx = mx-myHeight+1;
            my = my-myHeight+1;

            if( showShadow )
            {
               g.setColor( diagram.getDiagramPanel().getBackground().darker() );
               g.fillRect( mx + backdropGap, my + backdropGap, myHeight2, myHeight2 );
            }

            if( highlight )
            {
               g.setColor( DjtSystem.getHighlight() );
               g.fillRect( mx, my, myHeight2, myHeight2 );
               g.drawRect( mx, my, myHeight2, myHeight2 );
            }
            else
            {
               g.setColor( getBackground() );
               g.fillRect( mx, my, myHeight2, myHeight2 );
               g.setColor( getForeground() );
               g.drawRect( mx, my, myHeight2, myHeight2 );
            }
            break;

         case CIRCLE:
            // The circle's bounding box is placed exactly like the box.
            mx = mx-myHeight+1;
            my = my-myHeight+1;

            if( showShadow )
            {
               g.setColor( diagram.getDiagramPanel().getBackground().darker() );
               g.fillOval( mx + backdropGap, my + backdropGap, myHeight2, myHeight2 );
            }

            if( highlight )
            {
               g.setColor( DjtSystem.getHighlight() );
               g.fillOval( mx, my, myHeight2, myHeight2 );
               g.drawOval( mx, my, myHeight2, myHeight2 );
            }
            else
            {
               g.setColor( getBackground() );
               g.fillOval( mx, my, myHeight2, myHeight2 );
               g.setColor( getForeground() );
               g.drawOval( mx, my, myHeight2, myHeight2);
            }
            break;
      }
      // The vertical inset is the cell half-height minus the shape half-size. For h=20 that is
      // 10-5=5 at top and bottom.
      int inset = h/2-myHeight;
      insets.top = inset;
      insets.bottom = inset;
      // Negative horizontal insets reach myHeight past the cell edges, because the shapes extend
      // about myHeight either side of the centre whatever w is.
      insets.left  = -myHeight;
      insets.right = -myHeight;
   }

   /**
    * Same painter as paintContent, switched to highlight colors.
    */
   protected void paintHighlight( Graphics g, int x, int y, int w, int h )
   {
      paintIt( g, x, y, w, h, true );
   }

}
