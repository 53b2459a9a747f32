package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.gantt.DjtDiagramEntry;

import java.awt.Color;
import java.awt.Graphics;
import java.text.DecimalFormat;
import java.util.Calendar;

/**
 * Trivial implementation of a capacity entry. Can be used in resource
 * diagrams.
 */
public class DjtCapacityEntry
   extends DjtDiagramEntry
{
   /**
    * Shared by all instances. It prints at most two decimals, e.g. "80" or "50.5".
    */
   private static final DecimalFormat format = new DecimalFormat( "###.##" );

   protected       float   capacity;
   private         boolean hasDetails = false;
   private         boolean showDetails = false;
   private         float[] details;
   private         Color[] dColors;
   private         boolean hasMisc = false;
   private         boolean showMisc = false;
   private         float[] misc;
   private         Color[] mColors;

   private         Color   overallocationColor = Color.red;

   public DjtCapacityEntry( String name, long startUnit, long endUnit,
                            int dragDirection, float capacity  )
   {
      super( name, startUnit, endUnit, dragDirection );
      // Capacity is a percentage and is not range-checked. Inside a resource diagram, values above
      // the diagram capacity are painted as over-allocation.
      this.capacity = capacity;
      setBackground( new Color( 150,190,255 ) );
   }

   public DjtCapacityEntry( String name, Calendar startTime, Calendar endTime,
                            int dragDirection, float capacity )
   {
      super( name, startTime, endTime, dragDirection );
      this.capacity = capacity;
      setBackground( new Color( 150,190,255 ) );
   }

   public DjtCapacityEntry( long startUnit, long endUnit, int dragDirection,
                            float capacity )
   {
      this( null, startUnit, endUnit, dragDirection, capacity );
   }

   public DjtCapacityEntry( Calendar startTime, Calendar endTime,
                            int dragDirection, float capacity )
   {
      this( null, startTime, endTime, dragDirection, capacity );
   }

   public DjtCapacityEntry( String name, long startUnit, long endUnit,
                            float capacity )
   {
      this( name, startUnit, endUnit, 3, capacity );
   }

   public DjtCapacityEntry( String name, Calendar startTime, Calendar endTime,
                            float capacity )
   {
      this( name, startTime, endTime, 3, capacity );
   }

   public DjtCapacityEntry( long startUnit, long endUnit, float capacity )
   {
      this( startUnit, endUnit, 3, capacity );
   }

   public DjtCapacityEntry( Calendar startTime, Calendar endTime,
                            float capacity )
   {
      this( null, startTime, endTime, capacity );
   }

   public String getToolTipText()
   {
      return format.format(capacity) + "%";
   }

   public void setCapacity( float capacity )
      { this.capacity = capacity; }

   public float getCapacity() { return capacity; }

   // -----------------------------------------------------------------
   /**
    * Sets the colored sub-capacities of this entry.
    *
    * @param details   float[] containing the %-values
    * @param dColors   Color[] containing the Colors for the %-values
    */
   public void setDetails( float[] details, Color[] dColors )
   {
      // The arrays are kept by reference. Once set, hasDetails never goes back to false.
      if( details != null && dColors != null &&
          details.length == dColors.length )
      {
         this.details = details;
         this.dColors = dColors;
         hasDetails = true;
      }
      else
      {
         // Null details is reported before null colors, and both before a length mismatch.
         if( details==null ) throw new IllegalArgumentException( "DjtCapacityEntry:setDetails():details==null!" );
         else if( dColors==null ) throw new IllegalArgumentException( "DjtCapacityEntry:setDetails():dColors==null!" );
         else if( details.length != dColors.length ) throw new IllegalArgumentException( "DjtCapacityEntry:setDetails():details.length!=dColors.length" );
      }
   }

   public float[] getDetails() { return details; }

   /**
    * Checks whether this entry has set any details (calling setDetails()).
    *
    * @return      <code>true</code> if entry has details, otherwise
    *              <code>false</code>
    */
   public boolean hasDetails() { return hasDetails; }

   /**
    * Tells the entry to show details. If <code>hasDetails()==false</code>
    * nothing happens.
    * @param show <code>true</code> to show, otherwise <code>false</code>
    */
   public void showDetails( boolean show )
   {
      // Ignored until setDetails has succeeded. Repaints only when the value changes.
      if( hasDetails && showDetails != show )
      {
         showDetails = show;
         repaint();
      }
   }

   // -----------------------------------------------------------------

   /**
    * Sets the misc-sub-capacities of this entry.
    *
    * @param misc    float[] containing the %-values
    * @param mColors Color[] containing the Colors for the %-values
    */
   public void setMisc( float[] misc, Color[] mColors )
   {
      if( misc != null && mColors != null &&
          misc.length == mColors.length )
      {
         this.misc    = misc;
         this.mColors = mColors;
         hasMisc   = true;
      }
      else
      {
         if( misc==null ) throw new IllegalArgumentException( "DjtCapacityEntry:setMisc():misc==null!" );
         else if( mColors==null ) throw new IllegalArgumentException( "DjtCapacityEntry:setMisc():mColors==null!" );
         else if( misc.length != mColors.length ) throw new IllegalArgumentException( "DjtCapacityEntry:setMisc():misc.length!=mColors.length" );
      }
   }

   public float[] getMisc() { return misc; }

   /**
    * Checks whether this entry has set any misc values (calling setMisc()).
    *
    * @return      <code>true</code> if entry has misc values, otherwise
    *              <code>false</code>
    */
   public boolean hasMisc() { return hasMisc; }

   /**
    * Tells the entry to show misc values. If <code>hasMisc()==false</code>
    * nothing happens.
    * @param show <code>true</code> to show, otherwise <code>false</code>
    */
   public void showMisc( boolean show )
   {
      if( hasMisc && showMisc != show )
      {
         showMisc = show;
         repaint();
      }
   }

   // -----------------------------------------------------------------

   /**
    * Sets the color for denoting over-allocation.
    * @param c the color
    */
   public void setOverallocationColor( Color c ) { overallocationColor = c; }

   /**
    * Returns the color for denoting over-allocation.
    * @return the color
    */
   public Color getOverallocationColor() { return overallocationColor; }

   /**
    * Paints this entry into the graphics at the given location and on the
    * specified time interval.
    */
   protected void paintContent( Graphics g, int x, int y, int w,
                                                          int h)
   {
      boolean insideResourceDiagram = false;
      
      int myH = h;
      int myY = y;
      float maxCapacity = 100.0f; //default
      
      // Inside a resource diagram, 100% maps to the adjusted height divided by 1.4, the same scale
      // as the capacity line. For example, 130 gives 92 px. Elsewhere the full row height is 100%.
      if(diagram != null && diagram instanceof DjtResourceDiagram ) {
	 insideResourceDiagram = true;
         myH = ((DjtResourceDiagram)diagram).getAdjustedHeight();
	 // scale myH the same way as the capacity line of the
	 // resource diagram is calculated
	 float vmyH = myH/1.4f;
	 myH = (int)vmyH;
         myY = ((DjtResourceDiagram)diagram).getCapacityLineY();
	 maxCapacity = ((DjtResourceDiagram)diagram).getCapacity();
      }

      int eh = 0;
      if( hasDetails && showDetails )
      {
         // Slices stack upward from the bottom. For example, myH 92 with [50, 25] gives 46 px and
         // then 23 px. The top inset becomes the gap above the stack.
         int yy = y+h;
         for( int i=0, length=details.length; i<length; ++i )
         {
            eh = (int)(myH*(details[i]/100));
            g.setColor( dColors[i] );
            g.fillRect( x, yy-eh, w, eh );
            yy -= eh;
         }
         insets.top = yy-y;
      }
      else
      {
         eh = (int)(myH*(capacity/100));
         g.setColor( getBackground() );
         g.fillRect( x, y+h-eh, w, eh );
         insets.top = h-eh;
	 // When the bar top rises above the capacity line, diff is negative and the part above the
	 // line is repainted. For example, a top at 20 and a line at 40 fill 20..40 in the
	 // over-allocation color.
	 if(insideResourceDiagram && (capacity > maxCapacity)) {
           // Überlastung, i.e. Kapazitätsüberschreitung -> zeichne Rest
	   // in anderer Farbe
	   int diff = (y + h - eh) - myY;
           if(diff < 0) {
	     g.setColor(overallocationColor);
	     g.fillRect( x, myY+diff, w, -diff);
           }
         }
      }

      if( hasMisc && showMisc )
      {
         // yy is never decremented, so each misc line is measured from the bottom on its own,
         // unlike the stacked details.
         int yy = y+h;
         for( int i=0, length=misc.length; i<length; ++i )
         {
            eh = (int)(myH*(misc[i]/100));
            g.setColor( mColors[i] );
            g.drawLine( x, yy-eh, x+w-1, yy-eh );
         }
      }
   }
}
