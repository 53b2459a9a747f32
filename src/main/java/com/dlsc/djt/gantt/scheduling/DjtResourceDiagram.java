package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.gantt.DjtDiagram;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.text.DecimalFormat;

import javax.swing.Icon;

/**
 * A resource diagram for displaying resource allocation per time. Shows
 * project entries consuming percentages of the overall capacity.<br>
 * A horizontal line is drawn to show the capacity limit of the resource.<br>
 * <p>Note: Definition of a resource: In DJ just any number. We don't say
 * what it represents: Employees, machines, tables, fork lifts, whatever.
 * <br> An important option is therefore to show the capacity limit line
 * with percentage label (see <code>showCapacityLine( boolean )</code>).<p>
 * The default entry is a <code>DjtCapacityEntry</code>.
 */
public class DjtResourceDiagram
   extends DjtDiagram
{
   private static final Font          font     = new Font("Courier",Font.PLAIN,10);
   private static final DecimalFormat format   = new DecimalFormat( "###.##" );

   /**
    * Percentage in 0..100, enforced by setCapacity.
    */
   private float   capacity = 100;
   private boolean showCapacityLine = true;
   /**
    * cly and resourceDiagramHeight are set in paint and stay 0 before the first paint. Capacity
    * entries read them while being painted.
    */
   private int     cly;                  
   private int     resourceDiagramHeight;

   // ----------------------------------------------------------------------
   public DjtResourceDiagram( String name, Icon icon, Object[] values )
   {
      super( name, icon, values );
   }

   public DjtResourceDiagram( String name, Icon icon )
   {
      super( name, icon );
   }

   public DjtResourceDiagram( String name )
   {
      super( name );
   }

   public DjtResourceDiagram()
   {
      super();
   }

   /**
    * Returns the height used for scaling the entries, as computed during
    * the last paint.
    */
   public int getAdjustedHeight() {
      return( resourceDiagramHeight );
   }


   // ----------------------------------------------------------------------
   // some specific methods

   /**
    * Sets the percentage capacity of this diagram.
    * @param capacity  percentage
    */
   public void setCapacity( float capacity )
   {
      // NaN fails both comparisons and is rejected as well.
      if( capacity >= 0 && capacity <= 100 )
      {
         this.capacity = capacity;
         repaint();
      }
      else
      {
         throw new IllegalArgumentException( "DjtResourceDiagram:setCapacity():value must be between 0 and 100 but is "+capacity );
      }
   }

   /**
    * Gets the percentage capacity of this diagram.
    * @return   percentage
    */
   public float getCapacity() { return capacity; }

   /**
    * Sets, whether a horizontal line shall show the capacity limit of the
    * resource.
    *
    * @param show   <code>true</code> to show, otherwise <code>false</code>
    */
   public void showCapacityLine( boolean show )
   {
      showCapacityLine = show;
   }

   /**
    * Checks, whether this diagram shows the capacity limit line.
    *
    * @return   <code>true</code> if currently shown, otherwise
    *           <code>false</code>
    */
   public boolean isShowingCapacityLine()
   {
      return showCapacityLine; 
   }

   /**
    * Returns the start position of the y-pixel of the capacity line.
    *
    * @return   <code>int</code> y-coordinate of capacity line
    */
   public int getCapacityLineY() { return cly; }
   
   public void paint( Graphics g, int x, int y, int w, int h,
                      long startUnit, long endUnit )
   {
      // 100%-Y des jeweiligen Elements bestimmen
      resourceDiagramHeight = h-10;
      // These must be set before super.paint because the entries read them. The full height stands
      // for 140%, e.g. h=150 with capacity 100 puts the line at y+50.
      cly = y + h-(int)((resourceDiagramHeight/(double)140)*capacity);
      super.paint( g, x, y, w, h, startUnit, endUnit );

      if( showCapacityLine )
      {
         if( isSelected() &&
             getDiagramPanel().getSelectionColorVisible() )
         {
            Color c = getTable().getTextSelectionColor();
            if( c != null ) g.setColor( c );
            else g.setColor( getForeground() );
         }
         else g.setColor( getForeground() );

         // The line runs from x 0 to w regardless of the passed x. The label is drawn 2 px above
         // it.
         DjtDrawingMethods.drawDashedLine( g, 0, cly, w, cly, 3, 3 );
         g.setFont( font );
         g.drawString( format.format(capacity) + "%", 2, cly-2 );
      }
   }
}
