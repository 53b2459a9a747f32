package com.dlsc.djt.gantt.scheduling;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtDiagramPanel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;

/**
 * A simple entry in a DjtDiagram. Represents a planned activity with an
 * optional progress percentage.
 */
public class DjtActivityEntry
   extends DjtDiagramEntry
{
   /**
    * Pixel offset of the shadow to the right and down. It is static, so changing it affects every
    * activity entry.
    */
   public static int backdropGap = 3;

   private boolean showShadow             = false;
   private boolean editPercentageComplete = false;
   private float   percentageComplete     = 0;
   private Color   percentageColor        = Color.black;
   private int     percentageX            = 0;
   private boolean changingPercentage     = false;
   /**
    * Holds the label from before a percentage drag so it can be put back when the drag ends,
    * because the drag replaces the label with "NN%".
    */
   private String  lastLabel              = null;

   public DjtActivityEntry( String name, long startUnit, long endUnit,
                            int dragDirection )
   {
      super( name, startUnit, endUnit, dragDirection );
      setForeground( null );
      setBackground( new Color( 150,190,255 ) );
   }

   public DjtActivityEntry( String name, Calendar startTime, Calendar endTime,
                            int dragDirection )
   {
      super( name, startTime, endTime, dragDirection );
      setForeground( null );
      setBackground( new Color( 150,190,255 ) );
   }

   public DjtActivityEntry( long startUnit, long endUnit, int dragDirection )
   {
      this( null, startUnit, endUnit, dragDirection );
   }

   public DjtActivityEntry( Calendar startTime, Calendar endTime,
                            int dragDirection )
   {
      this( null, startTime, endTime, dragDirection );
   }

   public DjtActivityEntry( String name, long startUnit, long endUnit )
   {
      this( name, startUnit, endUnit, 3 );
   }

   public DjtActivityEntry( String name, Calendar startTime, Calendar endTime )
   {
      this( name, startTime, endTime, 3 );
   }

   public DjtActivityEntry( long startUnit, long endUnit )
   {
      this( null, startUnit, endUnit, 3 );
   }

   public DjtActivityEntry( Calendar startTime, Calendar endTime )
   {
      this( null, startTime, endTime, 3 );
   }

   /**
    * Starts with the start unit at Long.MAX_VALUE and the end unit at Long.MIN_VALUE, so the start
    * lies after the end until real units are set.
    */
   public DjtActivityEntry() { this(  Long.MAX_VALUE, Long.MIN_VALUE ); }

   // ----------------------------------------------------------------------

   /**
    * Sets whether to paint a shadow as backdrop.
    *
    * @param show <code>true</code> to show, otherwise <code>false</code>.
    * @see      #showBackdrop( boolean )
    * @see      #isShowingBackdrop()
    */
   public void showBackdrop( boolean show ) { showShadow = show; }

   /**
    * Checks whether a shadow as backdrop is painted.
    *
    * @return   <code>true</code> if painted, otherwise <code>false</code>
    * @see      #showBackdrop( boolean )
    * @see      #isShowingBackdrop()
    */
   public boolean isShowingBackdrop() { return showShadow; }

   // ----------------------------------------------------------------------

   /**
    * Sets whether the status of the task can be edited directly with the
    * mouse if the <code>DjtDiagramPanel</code> is in mode
    * <code>DjtDiagramPanel.ARROW</code>.
    *
    * @param editable   <code>true</code> to enable, <code>false</code> to
    *                   disable.
    */
   public void setPercentageCompleteEditable( boolean editable )
   {
      editPercentageComplete = editable;
   }

   /**
    * Gets whether the status of the task can be edited directly with the
    * mouse if the <code>DjtDiagramPanel</code> is in mode
    * <code>DjtDiagramPanel.ARROW</code>.
    *
    * @return   <code>true</code> if editable.
    */
   public boolean getPercentageCompleteEditable()
   {
      return editPercentageComplete;
   }

   /**
    * Sets the %-value concerning the progress of the activity. <p>
    * It also fires the state change for this entry (if necessary). When this
    * method is called in the context of direct editing no state change is
    * fired; that happens once the editing is finished.
    *
    * @param p   new percent value
    */
   public void setPercentageComplete( float p )
   {
      // Clamps the input to 0..100 and stores it as a fraction, so getPercentageComplete returns
      // 0..1. For example, 42 is stored as 0.42 and 150 as 1.0.
      p = Math.max(0, Math.min(100, p));
      percentageComplete = p/100;
      // No event fires while dragging. A single event fires on mouse release or exit instead.
      if( ! changingPercentage )  fireStateChanged();
   }

   /**
    * Gets the percent value concerning the progress of the task.
    *
    * @return   % of task completed [0.xx]
    */
   public float getPercentageComplete() { return percentageComplete; }

   /**
    * Sets a new color for the percentage-indicator inside the task.
    *
    * @param c  new color
    */
   public void setPercentageColor( Color c ) { percentageColor = c; }

   /**
    * Gets the current color for the percentage-indicator inside the task.
    *
    * @return   color
    */
   public Color getPercentageColor() { return percentageColor; }

   // ----------------------------------------------------------------------

   // process MouseEvents
   public void processMouseEvent( MouseEvent e )
   {
      DjtDiagramPanel dp = getDiagramPanel();
      // Percentage editing needs panel mode 0 and an editable entry. Otherwise the entry gets the
      // default entry handling.
      if( dp != null && dp.getMode() == DjtDiagramPanel.ARROW &&
          editPercentageComplete )
      {
         Cursor cursor = dp.getCursor();
         // The hand cursor is set by processMouseMotionEvent when the pointer is near the progress
         // edge. It marks a grab, so a press under any other cursor falls through to normal
         // handling.
         if( cursor != null && cursor.getType() == Cursor.HAND_CURSOR )
         {
            if( e.getID() == MouseEvent.MOUSE_PRESSED )
            {
               changingPercentage = true;
               lastLabel = getLabel();
            }
            else if( e.getID() == MouseEvent.MOUSE_RELEASED )
            {
               changingPercentage = false;
               setLabel( lastLabel );
               repaint();
               fireStateChanged();
            }
            else if( e.getID() == MouseEvent.MOUSE_EXITED )
            {
               // An exit during a drag restores the label, ends the drag and fires once. An exit
               // without a drag only restores the cursor.
               if( changingPercentage )
               {
                  setLabel( lastLabel );
                  repaint();
                  changingPercentage = false;
                  fireStateChanged();
               }
               dp.setPanelCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
            }
         }
         else super.processMouseEvent( e );
      }
      else super.processMouseEvent( e );
   }

   // process MouseMotionEvents
   public void processMouseMotionEvent( MouseEvent e )
   {
      DjtDiagramPanel dp = getDiagramPanel();
      if( dp != null && dp.getMode() == DjtDiagramPanel.ARROW &&
          editPercentageComplete )
      {
         if( e.getID() == MouseEvent.MOUSE_MOVED )
         {
            // The grab zone is 2 px on either side of the progress edge. For example, percentageX
            // 120 accepts x 118..122.
            if( e.getX() >= percentageX-2 && e.getX() <= percentageX+2 )
            {
               dp.setPanelCursor( new Cursor(Cursor.HAND_CURSOR) );
            }
            else super.processMouseMotionEvent( e );
         }
         else if( changingPercentage )
         {
            Rectangle r = getBounds();
            // x is measured from the entry's left edge and is clamped at 0 only. Values past the
            // right end are capped at 100 by setPercentageComplete. For example, width 101 and x
            // 50 give 50.
            int x = Math.max( 0, e.getX()-r.x );
            int p = (int)(x / (double)(r.width-1) * 100);
            setPercentageComplete( p );
            // The label shows the truncated integer percentage that was just applied.
            setLabel( p + "%" );
            repaint();
         }
         else super.processMouseMotionEvent( e );
      }
      else super.processMouseMotionEvent( e );
   }

   protected void paintContent( Graphics g, int x, int y, int w, int h )
   {
      paintIt( g, x, y, w, h, false );
   }

   protected void paintHighlight( Graphics g, int x, int y, int w, int h )
   {
      paintIt( g, x, y, w, h, true );
   }

   protected void paintIt( Graphics g, int x, int y, int w, int h,
                           boolean highlight )
   {
      long su = getStartUnit();
      long eu = getEndUnit();

      // The passed x and w are replaced by positions from the time line. The width is at least 1
      // px.
      x = timeLine.getTimeUnitStart( su );
      w = Math.max( 1, timeLine.getTimeUnitEnd( eu ) - x );

      int m        = y + h/2;
      // The bar is at most 9 px high and 2 px smaller than the row. For example, h=20 gives 9 and
      // h=6 gives 4.
      int myHeight = Math.min( 9, h-2 );

      // Schatten
      if( showShadow )
      {
         g.setColor( diagram.getDiagramPanel().getBackground().darker() );
         g.fillRect( x + backdropGap, m-myHeight/2 + backdropGap, w, myHeight );
      }

      // Hintergrund
      if( highlight ) g.setColor( DjtSystem.getHighlight() );
      else            g.setColor( getBackground() );
      g.fillRect( x, m-myHeight/2, w, myHeight );

      // Fortschritt
      percentageX = x;
      float pc = getPercentageComplete();
      if( pc > 0 )
      {
         if( highlight )
         {
            g.setColor( DjtSystem.getHighlight().darker() );
         }
         else g.setColor( percentageColor );

         int realX = getTimeUnitStart( su );
         // The filled width is the bar width times the fraction. For example, 200 px at 0.25 gives
         // 50 px.
         int filledW = (int)((getTimeUnitEnd( eu ) - realX)*pc);
         g.fillRect( realX, m-myHeight/2, filledW, myHeight );
         // The grab edge sits on the last filled pixel.
         if( editPercentageComplete ) percentageX = realX + filledW - 1;
      }

      // Rahmen
      if( highlight ) g.setColor( DjtSystem.getHighlight().darker() );
      else           // nicht selektiert
      {
         // The constructors set the foreground to null, so by default the border takes the
         // selection color when shown, or black otherwise.
         Color c = getForeground();
         if( c != null ) g.setColor( c );       // foreground direkt gesetzt
         else   // foreground nicht gesetzt
         {
            if( getDiagram().isSelected() &&    // diagram selected
                getDiagramPanel().getSelectionColorVisible() )
            {
               Color s = getTextSelectionColor();
               if( s != null ) g.setColor( s );
               else            g.setColor( Color.black );
            }
            else g.setColor( Color.black );
         }
      }
      g.drawRect( x, m-myHeight/2, w-1, myHeight-1 );

      int d = 0;
      // For an odd row height the top inset is one less than the bottom. For example, h=21 gives
      // top 5 and bottom 6, and h=20 gives 5 and 5.
      if( h % 2 == 1 ) d = 1;
      int inset = (h-myHeight)/2;
      insets.top    = inset - d;
      insets.bottom = inset;
   }
}
