/*
 * Swing panel that draws the bar rows of a gantt chart next to a DjtTable of row names and under a
 * DjtTimeLine, and turns mouse input into entry selection, dragging, resizing, rubber-band
 * selection and linking. The table supplies the row list (through TListener), the row height, the
 * first visible row and the pixel offset, while the timeline maps time units to x pixels. Each
 * paint of a non-empty panel rebuilds the visible-diagram list, the relation hit strips and the
 * link handle lists, and the later mouse handling reads these. Mouse events pass through processME
 * or processMME, which forward them to entries and relations and then dispatch on the current
 * mode. Status text goes through the gantt chart field, so setGanttChart has to run before the
 * pointer moves or setMode is called.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtDrawingMethods;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * This class represents the whole panel with all the gantt 
 * diagrams, their entries, the time and the separating grid. <br>
 * A <code>DjtDiagramPanel</code> consists also of an instance of a 
 * gantt object, a time line on top of the panel and a table showing 
 * the names of the gantt diagrams. 
 *
 * @see      DjtSheet <br>
 *           DjtTable <br>
 *           DjtTimeLine <br>
 *           DjtDiagram <br>
 */

public class DjtDiagramPanel extends JPanel {


  /**
   * Shared by all panels and loaded from the icon list on the first construction; drawn in
   * annotation headers, both inside the panel and in the annotation window.
   */
  private static Image infoImage;


  /**
   * The arrow cursor for selecting things.
   *
   */
  public final static int ARROW = 0;

  /**
   * A rectangle cursor for selecting rectangular areas.
   *
   */
  public final static int RECTANGLE = 1;

  /**
   * A move mode for draging entries from one location to another
   *
   */
  public final static int MOVE = 3;

  /**
   * Entry resizing
   *
   */
  public final static int RESIZE = 4;

  /**
   * A mode for linking entries
   *
   */
  public final static int LINK = 5;

  // directions (scrolling, resizing and relation sides)

  private final static int NORTH = 0;
  /**
   * The direction constants serve three purposes: auto-scroll direction, resize direction and the
   * side a relation line leaves an entry from.
   */
  private final static int SOUTH = 1;
  private final static int WEST = 2;
  private final static int EAST = 3;
  private final static int CENTER = 4;

  /**
   * The diagrams shown in the panel.
   *
   */
  protected DjtDiagram[] diagram;

  /**
   * The timeline.
   */
  protected DjtTimeLine timeLine;

  /**
   * The associated gantt chart
   *
   */
  protected DjtGanttChart gc;

  /**
   * The table with the names of the diagrams.
   */
  protected DjtTable table;

  // Rectangular selection

  private long x1,  x2;
  /**
   * Rubber-band corners: x1 and x2 hold time units (hence long), y1 and y2 hold row indices as
   * returned by getRow; x1/y1 is the press point and x2/y2 follows the mouse.
   */
  private int y1,  y2;
  /**
   * Current pointer position in pixels while linking, used as the free end of the line drawn from
   * the source handle.
   */
  private int linkingX,  linkingY;
  /**
   * True between a rectangle-mode button-1 press and the following release; paintComponent draws
   * the red frame only while it is set.
   */
  private boolean selecting = false;

  // Movement and resizing

  private boolean resizing = false;
  /**
   * Set to NORTH for the west (start) cursor and SOUTH otherwise; the drag code reads the cursor
   * type directly rather than this value.
   */
  private int resizeDirection;
  private DjtDiagramEntry resizedEntry;


  /**
   * True from a press on a draggable entry until the release; processMME moves the entry only
   * while it is set.
   */
  private boolean dragging = false;
  /**
   * dragX and dragY are the pointer's offset inside the entry at press time, so the entry keeps
   * its position relative to the pointer; oldX and oldY are the entry's pixel position at the
   * press, and oldY decides the row for horizontal-only drags.
   */
  private int dragX,  dragY,  dragWidth,  dragHeight,  oldX,  oldY;
  /**
   * Time units before a drag or resize began, restored on a refused drop and reported in drop and
   * resize events.
   */
  private long oldStartUnit,  oldEndUnit;
  private DjtDiagramEntry draggedEntry;
  /**
   * sourceDiagram is the row the drag began in; the field targetDiagram is updated on each drag
   * motion, while the release code uses its own local variable of the same name.
   */
  private DjtDiagram sourceDiagram,  targetDiagram;

  // other settings
  private int startDiagram = 0;

  private Color timeCursorColor = DjtSystem.getHighlight();
  private boolean showNow = false;
  private boolean showSelectionColor = true;
  private boolean showAnnotations = false;

  /**
   * The current mode of operation.
   *
   */
  private int mode = ARROW;
  /**
   * Diagrams drawn in the last paint pass, in row order; repaintDiagram and isVisible use it to
   * skip repaints for rows out of view.
   */
  private Vector visibleDiagrams;
  /**
   * Popup shown by the latest popup trigger; while it is visible, drags start no auto-scroll,
   * rubber band, move or resize.
   */
  private JPopupMenu lastPopupMenu;
  private boolean showVerticalLines = false,  showHorizontalLines = true,  showVerticalLinesOnTop = false;
  /**
   * Relations queued through paintRelations during the current paint pass; emptied at the start of
   * paintDiagrams and drawn after all rows.
   */
  private Vector relationsTable;

  private boolean showWeekends = true;
  private Color weekendColor = Color.lightGray;


  /**
   * lastEntry is the entry under the pointer at the previous move, used to synthesise enter and
   * exit events; annotatedEntry is the entry whose annotation is being drawn.
   */
  private DjtDiagramEntry lastEntry,  annotatedEntry;

  private Font annotationHeaderFont = new Font("Helvetica", Font.BOLD, 12);
  private Font annotationFont = new Font("Courier", Font.PLAIN, 11);
  private Color annotationColor = new Color(255, 255, 204);
  private Color horizontalGridColor = Color.lightGray;
  private Color verticalGridColor = Color.lightGray;



  /**
   * Set when a popup appears for an entry or relation; the popup code here never resets them, so
   * they keep the last value after the menu closes.
   */
  private DjtDiagramEntry entryCausingPopup = null;
  private DjtRelation relationCausingPopup = null;
  private Color panelBackground = Color.white;
  /**
   * Null means no striping; setPanelBackground drops it when it has the same RGB as the
   * background.
   */
  private Color alternatingColor = null;
  private DjtSheet sheet;
  /**
   * Non-null only while a drag outside the panel edges is auto-scrolling; any mouse event (press,
   * release, click, enter or exit) stops and clears it.
   */
  private ScrollThread scrollThread;
  /**
   * Lines of the annotation for the entry under the pointer; a line that is exactly "-" is drawn
   * as a separator rule instead of text.
   */
  private String[] annotationText = null;
  private AnnotationWindow annoWin = new AnnotationWindow();

  /**
   * Hit strips of painted relation segments, rebuilt on each paint; findRelation and
   * getVisibleRelations read them, so they describe the last painted layout.
   */
  private Vector relationBounds = new Vector();
  /**
   * Each element is itself a Vector of DjtDiagramEntryHandle added through addSourceHandles or
   * addTargetHandles; both lists are emptied on every paint and searched in insertion order.
   */
  private Vector sourceHandles = new Vector(50);
  private Vector targetHandles = new Vector(50);
  private DjtDiagramEntryHandle markedHandle,  sourceHandle,  targetHandle;
  /**
   * Last pointer position seen by processMME, used by AnnotationWindow.show to keep the window
   * from covering the pointer.
   */
  private int xmouseposition;
  private int ymouseposition;

  /**
   * Creates a new gantt panel
   */
  public DjtDiagramPanel(DjtTimeLine timeLine, DjtTable table, DjtSheet sheet) {
    this.timeLine = timeLine;
    this.table = table;
    this.sheet = sheet;
    this.table.setCategoriesHeight(timeLine.getPreferredSize().height);
    // Enabling these masks makes AWT call processMouseEvent, processMouseMotionEvent and
    // processKeyEvent even when no listener is registered, which is how all input reaches this
    // panel.
    enableEvents(AWTEvent.COMPONENT_EVENT_MASK | AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    // The table listener keeps the diagram array in step with the table rows.
    table.addTableListener(new TListener());
    // The static image is loaded once and then reused by every later panel.
    if (infoImage == null)
      infoImage = ((ImageIcon) DjtIconList.getIcon(14)).getImage();
    setBorder(null);
    // With no layout manager, nothing positions children; the panel paints all of its content
    // itself.
    setLayout(null);
    visibleDiagrams = new Vector(30);
    relationsTable = new Vector(20);
    setToolTipText(DjtSystem.getString("DIAGRAM_PANEL"));
    setPanelBackground(Color.white);
    // The timeline listens to this panel's mouse events; they reach it through
    // super.processMouseEvent in processME, so it receives nothing while the wait cursor blocks
    // processing.
    addMouseListener(timeLine);
    addMouseMotionListener(timeLine);
  }

  /**
   * Sets the visibility of the selection color
   */
  public void setSelectionColorVisible(boolean b) {
    showSelectionColor = b;
    repaint();
  }

  /**
   * Gets the visibility of the selection color
   */
  public boolean getSelectionColorVisible() {
    return showSelectionColor;
  }

  /**
   * Set the cursor. It won't be set while
   * the wait cursor is shown
   */
  public void setPanelCursor(Cursor c) {
    // A null cursor is replaced unconditionally; a wait cursor is left in place so mode changes
    // and popup handling do not hide a busy state.
    if (getCursor() != null) {
      if (getCursor().getType() != Cursor.WAIT_CURSOR) {
        setCursor(c);
      }
    } else {
      setCursor(c);
    }
  }

  /**
   * Returns the associated sheet.
   */
  public DjtSheet getSheet() {
    return sheet;
  }

  /**
   * Returns the associated table.
   */
  public DjtTable getTable() {
    return table;
  }

  /**
   * Returns the associated timeline.
   */
  public DjtTimeLine getTimeLine() {
    return timeLine;
  }

  /**
   * Highlights this panel by repainting it.
   */
  protected void highlight() {
    repaint();
  }

  /**
   * Sets the background color of the gantt panel.
   */
  public void setPanelBackground(Color c) {
    setPanelBackground(c, null);
  }

  /**
   * Sets the background color of the gantt panel.
   */
  public void setPanelBackground(Color c, Color alternate) {
    this.panelBackground = c;
    alternatingColor = alternate;
    if (c != null && alternate != null) {
      // Compares only red, green and blue, so an alternate that differs only in alpha is also
      // dropped and rows are not striped.
      if (c.getRed() == alternate.getRed() && c.getBlue() == alternate.getBlue() && c.getGreen() == alternate.getGreen())
        alternatingColor = null;
    }
    repaint();
  }

  /**
   * Gets the background colors of the gantt panel.(First=background,second=alternate).<br>
   * May return <b>null</b> if nothing was set!
   */
  public Color[] getPanelBackground() {
    Color[] tmp = new Color[2];
    tmp[0] = panelBackground;
    tmp[1] = alternatingColor;
    return tmp;
  }

  /**
   * Returns the tool tip text
   */
  public String getToolTipText(MouseEvent e) {
    // Lookup order: an entry (skipped while annotations are shown, so the annotation takes its
    // place), then a relation strip from the last paint, then the row's diagram; null means no
    // tooltip.
    DjtDiagramEntry de = findEntry(e);
    if (de != null && !showAnnotations) {
      return de.getToolTipText();
    } else {
      DjtRelation dr = findRelation(e);
      if (dr != null) {
        return dr.getToolTipText();
      } else {
        DjtDiagram d = findDiagram(e);
        if (d != null) {
          return d.getToolTipText(e);
        } else {
          return null;
        }
      }
    }
  }

  /**
   * Sets the fonts of the annotation header and body text
   */
  public void setAnnotationFonts(Font f1, Font f2) {
    this.annotationHeaderFont = f1;
    this.annotationFont = f2;
  }

  /**
   * Sets the annotation background color
   */
  public void setAnnotationColor(Color c) {
    this.annotationColor = c;
  }

  /**
   * Gets the current annotation background color
   */
  public Color getAnnotationColor() {
    return this.annotationColor;
  }

  /**
   * Updates the annotation text and repaints the gantt panel.
   */
  public void updateAnnotation() {
    if (lastEntry != null) {
      // Reloads the text of lastEntry, the entry under the pointer at the last move, and repaints
      // when it returns a non-null annotation.
      annotationText = lastEntry.getAnnotation();
      if (annotationText != null) {
        if (!annotationText.equals("")) {
          repaint();
        }
      }
    }
  }

  /**
   * Show weekends
   */
  public void showWeekends(boolean b) {
    // Takes effect at the next repaint, unlike the colour setters, which repaint at once.
    this.showWeekends = b;
  }

  /**
   * Set the color for the weekend background.
   */
  public void setWeekendColor(Color c) {
    weekendColor = c;
    repaint();
  }

  /**
   * Returns the color for the weekend background.
   */
  public Color getWeekendColor() {
    return weekendColor;
  }

  /**
   * Sets the grid color
   */
  public void setGridColor(Color c) {
    setGridColor(c, c);
  }

  /**
   * Sets the grid color
   */
  public void setGridColor(Color c1, Color c2) {
    // A null argument leaves that grid colour unchanged.
    if (c1 != null) {
      this.horizontalGridColor = c1;
    }
    if (c2 != null) {
      this.verticalGridColor = c2;
    }
    repaint();
  }

  /**
   * Gets the vertical grid color
   */
  public Color getVerticalGridColor() {
    return this.verticalGridColor;
  }

  /**
   * Gets the horizontal grid color
   */
  public Color getHorizontalGridColor() {
    return this.horizontalGridColor;
  }

  /**
   * Sets the time cursor color
   */
  public void setTimeCursorColor(Color c) {
    this.timeCursorColor = c;
    repaint();
  }

  /**
   * Returns the time cursor color
   */
  public Color getTimeCursorColor() {
    return this.timeCursorColor;
  }

  /**
   * Sets if the time should be shown or not.
   *
   */
  public void showTimeNow(boolean b) {
    this.showNow = b;
  }

  /**
   * Returns true if the current time will be shown.
   *
   */
  public boolean isShowingTimeNow() {
    return showNow;
  }

  /**
   * Returns all visible diagrams.
   */
  public DjtDiagram[] getVisibleDiagrams() {
    if (this.visibleDiagrams != null) {
      // Returns a new array holding the list built by the last paint pass, so changes to the array
      // do not affect the panel; it is empty before the first paint.
      int size = visibleDiagrams.size();
      DjtDiagram[] tmp = new DjtDiagram[size];
      visibleDiagrams.copyInto(tmp);
      return tmp;
    } else
      return null;
  }

  /**
   * Returns the height of one row.
   *
   */
  public int getRowHeight() {
    return this.table.getRowHeight();
  }

  /**
  * Returns the relation which caused popup menu.
  * <br>Can be null.
  *
  */
  public DjtRelation getRelationCausingPopup() {
    return relationCausingPopup;
  }

  /**
   * Returns the entry which caused popup menu.
   * <br>Can be null.
   *
   */
  public DjtDiagramEntry getEntryCausingPopup() {
    return entryCausingPopup;
  }

  /**
  * Set the entry causing popup menu.
  * <br>Can be null.
  *
  */
  protected void setEntryCausingPopup(DjtDiagramEntry e) {
    entryCausingPopup = e;
  }

  /**
  * Returns the entry which will be dragged (can be null)
  */
  public DjtDiagramEntry getDraggedEntry() {
    return draggedEntry;
  }

  /**
   * This method overrides the method of the JComponent class
   * in order to have a simple mouse processing.
   */
  protected void processMouseEvent(MouseEvent e) {
    // While the wait cursor is shown, mouse events are dropped entirely, registered listeners
    // included; a null cursor counts as not waiting.
    if (getCursor() != null) {
      if (getCursor().getType() != Cursor.WAIT_CURSOR) {
        processME(e);
      }
    } else {
      processME(e);
    }
  }

  private void processME(MouseEvent e) {
    // Notify the registered mouse listeners
    super.processMouseEvent(e);

    // The entry gets its own copy of the event with itself as source; the coordinates stay in
    // panel space.
    DjtDiagramEntry entry = findEntry(e);
    if (entry != null) {
      entry.processMouseEvent(new MouseEvent(entry, e.getID(), e.getWhen() + 1, e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
    }

    // Popup menu stuff   
    if (e.isPopupTrigger() && e.getID() != MouseEvent.MOUSE_EXITED) {
      if (lastPopupMenu != null) {
        lastPopupMenu = null;
      }
      if (entry != null) {
        // findEntries returns every entry under the point in that row, so overlapping bars are
        // detected.
        DjtDiagramEntry[] found = findEntries(e);

        // Show entry popup menu if there is some and leave; several entries under the point get a
        // menu that lists them.
        JPopupMenu pm = (found != null && found.length > 1) ? new MyMenu(found, this, e) : entry.getPopupMenu();
        if (pm != null) {
          lastPopupMenu = pm;
          pm.show(this, e.getX(), e.getY());
          entryCausingPopup = entry;
          if (mode == ARROW) {
            setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          }
        }

      } else {
        DjtRelation relation = findRelation(e);

        if (relation != null) {
          JPopupMenu pm = relation.getPopupMenu();
          if (pm != null) {
            lastPopupMenu = pm;
            pm.show(this, e.getX(), e.getY());
            relationCausingPopup = relation;
          }
        } else {
          // Show diagram popup menu
          int row = getRow(e.getY());
          // getRow already clamps, so row is -1 only when no diagrams exist; the further checks
          // guard the null array.
          if (row >= 0 && diagram != null && diagram.length > row) {
            DjtDiagram d = diagram[row];
            if (d != null) {
              // The diagram's menu is built for the time unit and exact time under the click's x
              // position.
              JPopupMenu pm = d.getPopupMenu(timeLine.getTimeUnitAt(e.getX()), timeLine.getExactTimeAt(e.getX()));
              if (pm != null) {
                // Show popup menu and leave
                lastPopupMenu = pm;
                pm.show(this, e.getX(), e.getY());
              }
            }
          }

        }
      }
    }
    // Eventually stop scroll thread
    if (scrollThread != null) {
      // Any mouse event, including the release that ends a drag, stops auto-scrolling and resets
      // the status text.
      scrollThread.stopThread();
      scrollThread = null;
      gc.setStatus(DjtSystem.getString("OK"));
    }
    if (e.getID() == MouseEvent.MOUSE_ENTERED) {
      // Focus on enter lets processKeyEvent receive keys without a click.
      this.requestFocus();
    } else if (e.getID() == MouseEvent.MOUSE_EXITED) {
      // Leaving the panel clears link-mode hover marking, hides the annotation window and removes
      // the annotation drawn in the panel.
      if (markedHandle != null) {
        markedHandle = null;
        repaint();
      }

      if (annoWin.isVisible())
        annoWin.setVisible(false);

      if (annotatedEntry != null) {
        annotatedEntry = null;
        repaint();
      }
    }

    // Mode handlers run after the generic steps above; a value outside the five modes matches no
    // case, though setMode refuses such values.
    switch (mode) {
      case RECTANGLE:
        processRectangleEvent(e);
        break;
      case ARROW:
        processArrowEvent(e);
        break;
      case MOVE:
        processMoveEvent(e);
        break;
      case RESIZE:
        processResizeEvent(e);
        break;
      case LINK:
        processLinkEvent(e);
        break;
    }
  }

  /**
   * This method overrides the method of the JComponent class.<br>
   * It only transfers the event to the associated parts.
   */
  public void processKeyEvent(KeyEvent e) {
    if (e != null) {
      // Key events go to the panel's own listeners first, then to the table and then to the
      // timeline.
      super.processKeyEvent(e);
      table.processKeyEvent(e);
      timeLine.processKeyEvent(e);

    }
  }

  private void processArrowEvent(MouseEvent e) {
    // Only button-1 clicks act; with shift held, selections add up, otherwise the clicked entry or
    // diagram becomes the only selection.
    if (e.getID() == MouseEvent.MOUSE_CLICKED && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      DjtDiagramEntry entry = findEntry(e);
      if (entry != null) {
        // An entry that is not selectable ignores the click, and nothing else is deselected
        // either.
        if (entry.isSelectable()) {
          if (entry.isSelected()) {
            entry.deselect();
          } else {
            entry.select();
          }

          // deselectOthers repaints, so only the shift branch needs its own repaint.
          if (!e.isShiftDown()) {
            deselectOthers(entry);
            table.deselectAll();
          } else {
            repaint();
          }
        }
      } else {
        DjtRelation relation = findRelation(e);
        if (relation != null) {
          // A click on a relation's strip goes to the relation with itself as source; no selection
          // changes here.
          relation.processMouseEvent(new MouseEvent(relation, e.getID(), e.getWhen() + 2, e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
        } else {
          // select diagram
          DjtDiagram clicked = findDiagram(e);
          if (clicked != null) {
            // Clicking a selected diagram without shift clears it through table.deselectAll and
            // does not reselect it; with shift held it stays selected.
            boolean selectDiagram = true;

            if (clicked.isSelected()) {
              selectDiagram = false;
            }

            if (!e.isShiftDown()) {
              deselectAllEntries();
              table.deselectAll();
            }

            if (selectDiagram)
              table.selectEntry(clicked);

            getTable().repaintTable();

          }
        }
      }
    }
  }

  private void processMoveEvent(MouseEvent e) {
    int id = e.getID();

    if (id == MouseEvent.MOUSE_PRESSED && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      // A drag starts only when the cursor is already the move cursor, which is set outside this
      // method; a press under any other cursor is ignored.
      if (getCursor() != null && getCursor().getType() == Cursor.MOVE_CURSOR) {

        int row = getRow(e.getY());

        // getRow clamps presses above or below the rows to the first or last row.
        if (row >= 0 && row < diagram.length) {
          sourceDiagram = diagram[row];

          if (sourceDiagram != null) {

            draggedEntry = findEntry(e);

            if (draggedEntry != null) {
              if (draggedEntry.isDraggable()) {
                // Entry events stay off for the whole drag and are turned back on at the drop,
                // whether it is accepted or refused.
                draggedEntry.setEventEnabled(false);
                dragging = true;
                oldX = draggedEntry.getX();
                oldY = draggedEntry.getY();
                oldStartUnit = draggedEntry.getStartUnit();
                oldEndUnit = draggedEntry.getEndUnit();
                // dragX is the pointer's distance from the entry's left edge plus the left inset;
                // processMME subtracts it from the pointer x to get the new start. Example: entry
                // at x=100, inset 2, press at 130 gives dragX=32, and a pointer at 232 later puts
                // the grid-adjusted start at x=200.
                dragX = e.getX() - oldX + draggedEntry.getInsets().left;
                dragY = e.getY() - oldY;
                // dragWidth spans from the entry's left pixel to the end of its last time unit.
                dragWidth = timeLine.getTimeUnitEnd(draggedEntry.getEndUnit()) - oldX;
                dragHeight = draggedEntry.getBounds().height;
                repaint();
              } else {
                // A non-draggable entry only reports in the status line, naming it when it has a
                // name; dragging stays false.
                if (draggedEntry.getName() != null) {
                  gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_NAME_NO_DRAG", draggedEntry.getName()), true);
                } else {
                  gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_NO_DRAG"), true);
                }
              }
            }
          }
        }
      }
    }

    if (id == MouseEvent.MOUSE_RELEASED && dragging) {
      dragging = false;
      if (draggedEntry != null) {
        // clean up drag and drop
        int row = 0;
        // Drag direction 0 keeps the row the entry started in (from oldY); 1 and 2 take the row
        // under the entry's vertical centre, which is pointer y minus dragY plus half the height.
        // Example: dragY=6, height 16, release at y=90 picks the row at y=92. Other values leave
        // row 0.
        switch (draggedEntry.getDragDirection()) {
          case 0:
            row = getRow(oldY);
            break;
          case 1:
          case 2:
            row = getRow(e.getY() - dragY + dragHeight / 2);
            break;
        }

        long startUnit = 0;
        long endUnit = 0;

        if (row >= 0 && row < diagram.length) {
          DjtDiagram targetDiagram = diagram[row];
          // Directions 0 and 2 take a new start from the pointer and keep the entry's duration:
          // start 10, end 14 and a new start of 20 give end 24. Direction 1 keeps the entry's
          // current units.
          switch (draggedEntry.getDragDirection()) {
            case 2:
            case 0:
              startUnit = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX() - dragX + 1));
              endUnit = startUnit + (draggedEntry.getEndUnit() - draggedEntry.getStartUnit());
              break;
            case 1:
              startUnit = draggedEntry.getStartUnit();
              endUnit = draggedEntry.getEndUnit();
              break;
          }

          // With a drop interface installed, it decides whether the drop is accepted; without one
          // every drop is accepted.
          if (sheet.getDropInterface() != null) {
            if (!sheet.getDropInterface().isGoodDrop(draggedEntry, targetDiagram, startUnit, endUnit, timeLine.getExactTime(startUnit), timeLine.getExactTime(endUnit))) {
              gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_NO_DROP"), true);
              // A refused drop restores the old units and moves the entry from the computed target
              // row back to the source row, then re-enables its events.
              draggedEntry.setValues(oldStartUnit, oldEndUnit);
              targetDiagram.removeEntry(draggedEntry);
              sourceDiagram.addEntry(draggedEntry);
              draggedEntry.setEventEnabled(true);
            } else {
              // Units are set with false as the third argument, then fireStateChanged runs once
              // the entry's events are back on.
              draggedEntry.setValues(startUnit, endUnit, false);
              draggedEntry.setEventEnabled(true);
              draggedEntry.fireStateChanged();
              // A drop event is fired only when the row or the start unit changed; a drop in place
              // sends none.
              if (sourceDiagram != targetDiagram || oldStartUnit != startUnit) {
                DjtDropEvent dragEvent = new DjtDropEvent(draggedEntry, sourceDiagram, targetDiagram, oldStartUnit, oldEndUnit, startUnit, endUnit, e);
                sheet.fireDropEvent(dragEvent);
              }
            }
          } else {
            draggedEntry.setValues(startUnit, endUnit, false);
            draggedEntry.setEventEnabled(true);
            draggedEntry.fireStateChanged();
            if (sourceDiagram != targetDiagram || oldStartUnit != startUnit) {
              DjtDropEvent dragEvent = new DjtDropEvent(draggedEntry, sourceDiagram, targetDiagram, oldStartUnit, oldEndUnit, startUnit, endUnit, e);
              sheet.fireDropEvent(dragEvent);
            }
          }

          draggedEntry = null;
          repaint();

        }
      }
    }
  }

  private void processResizeEvent(MouseEvent e) {
    int id = e.getID();

    // A resize starts only on a press while the west or east resize cursor is shown; the cursor is
    // chosen outside this method.
    if (id == MouseEvent.MOUSE_PRESSED && getCursor() != null && (getCursor().getType() == Cursor.W_RESIZE_CURSOR || getCursor().getType() == Cursor.E_RESIZE_CURSOR)) {

      int row = getRow(e.getY());

      if (row >= 0 && row < diagram.length) {
        resizedEntry = findEntry(e);

        if (resizedEntry != null) {
          // Old units are recorded even for non-resizable entries, but resizing stays false for
          // them, so their release does nothing.
          oldStartUnit = resizedEntry.getStartUnit();
          oldEndUnit = resizedEntry.getEndUnit();

          if (resizedEntry.isResizable()) {
            if (getCursor() != null && getCursor().getType() == Cursor.W_RESIZE_CURSOR) {
              resizeDirection = NORTH;
            } else {
              resizeDirection = SOUTH;
            }
            resizing = true;
          }
        }
      }
    }

    if (id == MouseEvent.MOUSE_RELEASED && resizing && resizedEntry != null) {

      long startUnit = resizedEntry.getStartUnit();
      long endUnit = resizedEntry.getEndUnit();

      // set a shifted start first, then the real values with notification
      resizedEntry.setValues(startUnit - 1, endUnit, false);
      resizedEntry.setValues(startUnit, endUnit, true);

      // The event carries the units from the press and from the last drag step and goes to the
      // sheet, which fires it to its resize listeners.
      DjtResizeEvent resizeEvent = new DjtResizeEvent(resizedEntry, oldStartUnit, oldEndUnit, startUnit, endUnit, e);
      sheet.fireResizeEvent(resizeEvent);
      resizing = false;
      resizedEntry = null;
      repaint();

    }

  }

  private void processRectangleEvent(MouseEvent e) {
    int id = e.getID();

    if (id == MouseEvent.MOUSE_PRESSED && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      if (!e.isShiftDown()) {
        table.deselectAll();
        deselectAllEntries();
      }
      // Both corners snap to grid-adjusted time units; the row comes from getRow and is clamped to
      // the existing rows.
      x1 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
      y1 = getRow(e.getY());
      x2 = x1;
      y2 = y1;
      selecting = true;
    }
    if (id == MouseEvent.MOUSE_RELEASED) {
      if (selecting) {
        x2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
        y2 = getRow(e.getY());
        selecting = false;
        // Corners are ordered so a drag in any direction selects the same block. Example: press at
        // row 5, unit 40, and release at row 2, unit 10 add a selection from unit 10 to 40 to rows
        // 2, 3, 4 and 5.
        int firstSelectedRow = Math.min(y1, y2);
        int lastSelectedRow = Math.max(y1, y2);
        long su = Math.min(x1, x2);
        long eu = Math.max(x1, x2);
        if (diagram != null) {
          for (int i = firstSelectedRow; i <= lastSelectedRow; i++) {
            // Each row in the range gets its own DjtSelectionEntry; a shift press keeps earlier
            // selections, so these add up.
            diagram[i].addSelection(new DjtSelectionEntry(su, eu));
          }
        }
      }
      repaint();
    }
    // A plain click also arrives here and clears entry and table selections unless shift is held.
    if (id == MouseEvent.MOUSE_CLICKED && (e.getModifiers() & InputEvent.BUTTON1_MASK) != 0) {
      if (!e.isShiftDown()) {
        deselectAllEntries();
        table.deselectAll();
      }
    }
  }

  private void processLinkEvent(MouseEvent e) {
    // The press remembers the handle under the pointer among those collected at the last paint; it
    // is null when pressing elsewhere, and then the release creates nothing.
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      linkingX = e.getX();
      linkingY = e.getY();

      sourceHandle = findSourceHandle(e.getX(), e.getY());
      repaint();
    } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
      if (sourceHandle != null && targetHandle != null) {
        // The new relation always uses INDIRECT_LINE and is only announced through the static
        // creation event. This panel does not keep it.
        DjtRelation r = new DjtRelation(sourceHandle.getEntry(), targetHandle.getEntry(), sourceHandle.getHandleLocation(), targetHandle.getHandleLocation());
        r.setLineType(DjtRelation.INDIRECT_LINE);
        DjtRelation.fireRelationCreated(r);
      }
      // Both handles are cleared on every release, so a failed link leaves no state behind.
      sourceHandle = null;
      targetHandle = null;
      repaint();
    }
  }

  /*
  * This method overwrites the method of the JPanel class
  * in order to have a simple event processing.
  */
  protected void processMouseMotionEvent(MouseEvent e) {
    // Same wait-cursor gate as processMouseEvent. Link-mode motion skips processMME, so motion
    // listeners, the timeline among them, are not notified and no entry sees motion events.
    if (getCursor() != null) {
      if (getCursor().getType() != Cursor.WAIT_CURSOR) {
        if (mode == LINK) {
          processLinkMotionEvent(e);
        } else {
          processMME(e);
        }
      }
    } else {
      if (mode == LINK) {
        processLinkMotionEvent(e);
      } else {
        processMME(e);
      }
    }
  }

  private void processLinkMotionEvent(MouseEvent e) {
    if (e.getID() == MouseEvent.MOUSE_MOVED) {
      // Marks the source handle under the pointer and repaints only when the marked handle
      // changes.
      DjtDiagramEntryHandle markMe = findSourceHandle(e.getX(), e.getY());
      if (markMe != markedHandle) {
        markedHandle = markMe;
        repaint();
      }
    } else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
      // While dragging, the target handle under the pointer is tracked; it is null over no handle,
      // so releasing there links nothing.
      targetHandle = findTargetHandle(e.getX(), e.getY());
      linkingX = e.getX();
      linkingY = e.getY();
      repaint();
    }
  }

  private void processMME(MouseEvent e) {
    super.processMouseMotionEvent(e);

    // Saved before any filtering, so the annotation window sees the latest pointer position even
    // during drags.
    xmouseposition = e.getX();
    ymouseposition = e.getY();

    int id = e.getID();

    DjtDiagramEntry entry = findEntry(e);

    // mouse moved
    if (id == MouseEvent.MOUSE_MOVED) {

      // deliver mouse exit
      if (entry != lastEntry && lastEntry != null) {
        // The entry left since the last move gets a synthetic MOUSE_EXITED, and any annotation
        // drawn in the panel is removed.
        lastEntry.processMouseEvent(new MouseEvent(lastEntry, MouseEvent.MOUSE_EXITED, e.getWhen() + 1, e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
        if (annotatedEntry != null) {
          annotatedEntry = null;
          repaint();
        }
      }

      if (entry != null) {
        // deliver mouse enter
        if (entry != lastEntry) {
          entry.processMouseEvent(new MouseEvent(entry, MouseEvent.MOUSE_ENTERED, e.getWhen() + 2, e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
        }

        // Status and annotation are refreshed only when the pointer reaches an entry that is not
        // already annotated, so moving within one bar repeats no work.
        if (entry != annotatedEntry) {
          gc.setStatus(entry.getStatusMessage());

          if (showAnnotations) {
            annotationText = entry.getAnnotation();
            if (annotationText != null) {
              if (!annotationText.equals("") && annotatedEntry != entry) {
                annotatedEntry = entry;
                repaint();
              }
            }
          }
        }
      } else {
        // test if we have a relation
        if (annoWin.isVisible())
          annoWin.setVisible(false);

        DjtRelation relation = findRelation(e);
        if (relation != null) {
          gc.setStatus(relation.getStatusMessage());
          relation.processMouseMotionEvent(new MouseEvent(relation, e.getID(), e.getWhen() + 2, e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger()));
        } else {
          // show date in statusline
          long timeUnit = timeLine.getTimeUnitAt(e.getX());
          if (gc != null && timeLine != null) {
            gc.setStatus(timeLine.getString(timeUnit, false));

          }
        }
      }
      // lastEntry is updated only on moves, so drags fire no synthetic enter or exit events.
      lastEntry = entry;
    }

    // deliver the event
    if (entry != null) {
      // Every motion event, moves and drags alike, reaches the entry under the pointer.
      MouseEvent me = new MouseEvent(entry, e.getID(), e.getWhen() + 2, e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger());
      entry.processMouseMotionEvent(me);
    }

    // eventually start scroll thread
    if (id == MouseEvent.MOUSE_DRAGGED && (lastPopupMenu == null || !lastPopupMenu.isVisible())) {

      int direction = -1;
      long delay = 100;
      // The farther outside the panel the pointer is, the shorter the delay: 30 pixels left gives
      // 70 ms, and 100 or more gives 0, which switches horizontal scrolling to block steps. Left
      // is checked before right, top and bottom, so a corner drag scrolls horizontally only.
      if (e.getX() < 0) {
        direction = WEST;
        delay = Math.max(0, 100 - Math.abs(e.getX()));
      } else if (e.getX() > getWidth()) {
        direction = EAST;
        delay = Math.max(0, 100 - (e.getX() - getWidth()));
      } else if (e.getY() < 0) {
        direction = NORTH;
        delay = Math.max(0, 100 - Math.abs(e.getY()));
      } else if (e.getY() > getHeight()) {
        direction = SOUTH;
        delay = Math.max(0, 100 - (e.getY() - getHeight()));
      }

      // start new scroll thread
      if (direction != -1) {
        // A running thread keeps its first direction; later drags only change its delay, so the
        // scroll direction changes only after the thread has stopped.
        if (scrollThread == null) {
          scrollThread = new ScrollThread(direction, this);
          scrollThread.setDelay(delay);
          // A daemon thread does not keep the JVM running; its priority sits one below normal.
          Thread t = new Thread(scrollThread, "DJT - ScrollThread");
          t.setDaemon(true);
          t.setPriority(Thread.NORM_PRIORITY - 1);
          t.start();
        } else {
          scrollThread.setDelay(delay);
        }
      }              // stop scroll thread
      else if (direction == -1 && scrollThread != null) {
        scrollThread.stopThread();
        scrollThread = null;
        gc.setStatus(DjtSystem.getString("OK"));
      }

      // rubberband selection
      if (selecting) {
        // The status shows the range as it stood before this event's update of x2 and y2.
        long start = Math.min(x1, x2);
        long end = Math.max(x1, x2);
        x2 = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
        y2 = getRow(e.getY());
        Object[] obj = { timeLine.getString(start, false), timeLine.getString(end, false)};

        gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", obj));
        repaint();
      }

      // drag entry
      if (dragging) {

        // The new start comes from the pointer minus dragX, snapped to the grid, and the duration
        // is kept; the row rule is the same as in the release code of processMoveEvent.
        long startUnit = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX() - dragX));
        long endUnit = startUnit + (draggedEntry.getEndUnit() - draggedEntry.getStartUnit());

        int row = 0;
        switch (draggedEntry.getDragDirection()) {
          case 0:
            row = getRow(oldY);
            break;
          case 1:
          case 2:
            row = getRow(e.getY() - dragY + dragHeight / 2);
            break;
        }
        if (row >= 0 && row < diagram.length) {
          targetDiagram = diagram[row];

          Object[] obj = { timeLine.getString(startUnit, false), timeLine.getString(endUnit, false)};
          if (draggedEntry.getName() != null) {
            gc.setStatus(draggedEntry.getName() + ": " + DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", obj));
          } else {
            gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", obj));
          }

          // The entry moves live: its units change with false as the third argument, and it
          // switches diagram as soon as the row under its centre differs from its current one.
          draggedEntry.setValues(startUnit, endUnit, false);

          DjtDiagram currentDiagram = draggedEntry.getDiagram();
          if (currentDiagram != targetDiagram) {
            currentDiagram.removeEntry(draggedEntry);
            targetDiagram.addEntry(draggedEntry);
          }
          repaint();
        }
      }

      // resize entry          
      if (resizing) {
        long startUnit = 0;
        long endUnit = 0;

        // the west resize cursor moves the start, otherwise the end is moved
        if (getCursor() != null && getCursor().getType() == Cursor.W_RESIZE_CURSOR) {
          startUnit = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX()));
          endUnit = resizedEntry.getEndUnit();
        } else {
          endUnit = timeLine.getTimeUnitAt(timeLine.getGridAdjustedLocation(e.getX(), true));
          startUnit = resizedEntry.getStartUnit();
        }


        Object[] obj = { timeLine.getString(startUnit, false), timeLine.getString(endUnit, false)};

        if (resizedEntry.getName() != null) {
          gc.setStatus(resizedEntry.getName() + ": " + DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", obj));
        } else {
          gc.setStatus(DjtSystem.getMessage("DIAGRAM_PANEL_FROM_UNTIL", obj));
        }

        // Units change live with false as the third argument; processResizeEvent sets them again
        // with true and sends the resize event on release.
        resizedEntry.setValues(startUnit, endUnit, false);
        repaint();
      }
    }

  }

  /**
  * Returns the row by the given y coordinate of a mouse event.
  */
  public int getRow(int y) {
    // The row is the first visible row plus the offset-adjusted y divided by the row height,
    // clamped to the existing rows. Example: y=45, offset 5, height 20 and first row 3 give 3 +
    // 50/20 = 5. With no diagrams the result is -1; a y far above the panel clamps to row 0. A
    // zero row height makes the division throw.
    y += table.getPixelOffset();

    int rowHeight = table.getRowHeight();

    int row = startDiagram + (y / rowHeight);

    if (diagram != null) {
      if (row >= 0 && row < diagram.length) {
        return row;
      } else {
        return Math.max(0, Math.min(diagram.length - 1, row));
      }
    } else {
      return -1;
    }
  }

  private DjtDiagram findDiagram(MouseEvent e) {
    // getRow clamps, so any y maps to a row when diagrams exist; null comes back only when there
    // are none.
    int row = getRow(e.getY());
    if (diagram != null && row < diagram.length) {
      return diagram[row];
    } else {
      return null;
    }
  }

  private DjtDiagramEntry findEntry(MouseEvent e) {
    return findEntry(e.getX(), e.getY());
  }

  /**
   * Finds the DjtDiagramEntry by a single point on the panel
   */
  public DjtDiagramEntry findEntry(int x, int y) {
    // The row comes from y alone; the diagram then tests x and y against its entries, so only the
    // pointer's row is searched.
    DjtDiagramEntry result = null;
    if (diagram != null) {
      int row = getRow(y);
      if (row >= 0 && row < diagram.length) {
        result = diagram[row].getEntry(x, y);
      }
    }
    return result;
  }

  private DjtDiagramEntry[] findEntries(MouseEvent e) {
    return findEntries(e.getX(), e.getY());
  }

  /**
     * Finds all entries by a single point on the panel
     */
  public DjtDiagramEntry[] findEntries(int x, int y) {
    // Null when there are no diagrams; otherwise whatever the row's diagram returns for the point.
    DjtDiagramEntry[] result = null;

    if (diagram != null) {
      int row = getRow(y);
      if (row >= 0 && row < diagram.length) {
        result = diagram[row].getEntries(x, y);
      }
    }

    return result;
  }

  private DjtDiagramEntryHandle findTargetHandle(int mx, int my) {
    // Handles are searched in the order their vectors were added; the first one containing the
    // point wins, so overlapping handles resolve to the earliest added.
    for (int k = 0; k < targetHandles.size(); k++) {
      Vector v = (Vector) targetHandles.elementAt(k);
      for (int i = 0; i < v.size(); i++) {
        DjtDiagramEntryHandle h = (DjtDiagramEntryHandle) v.elementAt(i);
        if (h.contains(mx, my))
          return h;
      }
    }
    return null;
  }

  private DjtDiagramEntryHandle findSourceHandle(int mx, int my) {
    for (int k = 0; k < sourceHandles.size(); k++) {
      Vector v = (Vector) sourceHandles.elementAt(k);

      for (int i = 0; i < v.size(); i++) {
        DjtDiagramEntryHandle h = (DjtDiagramEntryHandle) v.elementAt(i);
        if (h.contains(mx, my))
          return h;
      }
    }
    return null;
  }

  /*
   * Returns a list of relations that are actually visible on the screen.
   */
  public DjtRelation[] getVisibleRelations() {
    // One element per hit strip: an indirect relation, which gets three strips, appears three
    // times, and direct lines, which register no strips, do not appear. Null when no strips exist.
    int size = relationBounds.size();
    if (size > 0) {
      Vector tmp = new Vector();
      for (int i = 0; i < size; i++) {
        RelationBounds rb = (RelationBounds) relationBounds.elementAt(i);
        tmp.addElement(rb.getRelation());
      }
      int total = tmp.size();
      DjtRelation[] final_result = new DjtRelation[total];
      tmp.copyInto(final_result);

      return final_result;
    } else {
      return null;
    }
  }

  private DjtRelation findRelation(MouseEvent e) {
    return findRelation(e.getX(), e.getY());
  }

  /** Finds a relation on the specified point on the panel.
   */
  public DjtRelation findRelation(int x, int y) {
    // The first strip containing the point wins; strips are 4 pixels thick and centred on each
    // segment.
    int size = relationBounds.size();
    for (int i = 0; i < size; i++) {
      RelationBounds rb = (RelationBounds) relationBounds.elementAt(i);
      if (rb.contains(x, y)) {
        return rb.getRelation();
      }
    }
    return null;
  }

  /**
  * Show annotations.
  */
  public void showAnnotations(boolean b) {
    showAnnotations = b;
    // No repaint here: the drawn annotation appears or disappears at the next repaint and pointer
    // move; only the status line is updated at once.
    updateStatusLine();
  }

  /**
   * Returns if we have enabled annotation showing.
   */
  public boolean isShowingAnnotations() {
    return showAnnotations;
  }

  /**
  * Returns true if an entry is dragged actually.
  */
  public boolean isDragging() {
    return dragging;
  }

  /**
  * Show vertical lines.
  */
  public void showVerticalLines(boolean b) {
    showVerticalLines = b;
    repaint();
    updateStatusLine();
  }

  /**
   * Returns if we have enabled vertical line showing.
   */
  public boolean isShowingVerticalLines() {
    return showVerticalLines;
  }

  /**
  * Draw vertical lines above diagram or not.
  */
  public void showVerticalLinesOnTop(boolean b) {
    showVerticalLinesOnTop = b;
    repaint();
  }

  /**
   * Returns if the vertical lines will be drawn over the entries or not.
   */
  public boolean isShowingVerticalLinesOnTop() {
    return showVerticalLinesOnTop;
  }

  /**
  * Show horizontal lines.
  */
  public void showHorizontalLines(boolean b) {
    showHorizontalLines = b;
    repaint();
  }

  /**
   * Returns if we have enabled horizontal line showing.
   */
  public boolean isShowingHorizontalLines() {
    return showHorizontalLines;
  }

  /**
   * Sets the associated gantt chart
   */
  protected void setGanttChart(DjtGanttChart gc) {
    this.gc = gc;
  }

  /**
   * Returns the associated gantt chart
   */
  public DjtGanttChart getGanttChart() {
    return gc;
  }

  private void setDiagrams(DjtDiagram[] gd) {
    // Replaced whenever the table reports new entries; the paint and mouse code read the array
    // afresh each time.
    this.diagram = gd;
  }

  /**
   * Returns the diagrams.
   */
  public DjtDiagram[] getDiagrams() {
    return this.diagram;
  }

  /**
   * Selects all entries.
   */
  public void selectAllEntries() {
    // Selects through every diagram, including rows out of view.
    if (diagram != null) {
      for (int i = 0; i < diagram.length; i++) {
        DjtDiagramEntry[] entries = diagram[i].getEntries();
        if (entries != null) {
          for (int j = 0; j < entries.length; j++) {
            entries[j].select();
          }
        }
      }
      repaint();
    }
  }

  /**
   * Deselects all entries.
   */
  public void deselectAllEntries() {
    if (diagram != null) {
      for (int i = 0; i < diagram.length; i++) {
        // Also removes the rectangle selections of each row, not just entry selection.
        diagram[i].removeAllSelections();
        DjtDiagramEntry[] entries = diagram[i].getEntries();
        if (entries != null) {
          for (int j = 0; j < entries.length; j++) {
            entries[j].deselect();
          }
        }
      }
      repaint();
    }
  }

  /**
   * Deselects all entries except 'entry'
   */
  public void deselectOthers(DjtDiagramEntry entry) {
    // Rectangle selections stay; only entry selection is cleared. The repaint runs even when there
    // are no diagrams.
    if (diagram != null) {
      int length = diagram.length;
      for (int i = 0; i < length; i++) {
        DjtDiagramEntry[] entries = diagram[i].getEntries();
        if (entries != null) {
          int entryCount = entries.length;
          for (int k = 0; k < entryCount; k++) {
            if (entries[k] != entry) {
              entries[k].deselect();
            }
          }
        }
      }
    }
    repaint();
  }

  /**
   * Select all entries except passed entry
   */
  public void selectOthers(DjtDiagramEntry entry) {
    if (diagram != null) {
      int length = diagram.length;
      for (int i = 0; i < length; i++) {
        DjtDiagramEntry[] entries = diagram[i].getEntries();
        if (entries != null) {
          int entryCount = entries.length;
          for (int k = 0; k < entryCount; k++) {
            if (entries[k] != entry) {
              entries[k].select();
            }
          }
        }
      }
    }
    repaint();
  }

  /**
   * Sets the current mode of operation.
   */
  public void setMode(int mode) {
    // Only the five mode constants are accepted; anything else, including 2, throws
    // IllegalArgumentException and leaves the mode unchanged.
    if (mode == ARROW || mode == RECTANGLE || mode == MOVE || mode == RESIZE || mode == LINK) {
      this.mode = mode;

      switch (mode) {
        case LINK:
        case RESIZE:
        case MOVE:
        case ARROW:
          // Every mode but RECTANGLE gets the default cursor, so move and resize presses need a
          // move or resize cursor set by other code; setPanelCursor leaves a wait cursor in place.
          setPanelCursor(new Cursor(Cursor.DEFAULT_CURSOR));
          break;
        case RECTANGLE:
          setPanelCursor(new Cursor(Cursor.NW_RESIZE_CURSOR));
          break;

      }
      updateStatusLine();
      repaint();
    } else {
      throw new IllegalArgumentException("DjtDiagramPanel:setMode():unknown mode " + mode + "!");
    }
  }

  private void updateStatusLine() {
    // Needs the gantt chart to be set; setMode, showAnnotations and showVerticalLines call it.
    DjtGanttStatusLine sl = gc.getStatusLine();
    if (sl != null) {
      sl.update();
    }
  }

  /**
   * The current mode of operation.
   *
   */
  public int getMode() {
    return mode;
  }

  /**
   * Paints all relations passed
   */
  protected void paintRelations(Vector v) {
    // Only queues the relations; they are drawn later in the same paintDiagrams pass, after all
    // rows, so lines lie above every bar. A relation passed twice is drawn twice.
    if (v != null) {
      int vectorSize = v.size();

      for (int i = 0; i < vectorSize; i++) {
        relationsTable.addElement(v.elementAt(i));
      }
    }
  }

  /**
  * Repaints the passed diagram.
  */
  public void repaintDiagram(DjtDiagram diagram) {
    // Repaints the whole panel, but only when the diagram was drawn in the last pass.
    if (visibleDiagrams != null) {
      if (visibleDiagrams.contains(diagram)) {
        repaint();
      }
    }
  }

  /**
   * Returns true, if this diagram is currently visible
   */
  public boolean isVisible(DjtDiagram diagram) {
    if (visibleDiagrams != null) {
      if (visibleDiagrams.contains(diagram)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Adds a Vector of handles which may act as source when linking an entry
   */
  protected void addSourceHandles(Vector v) {
    // The vector is stored as given and dropped at the next paint.
    sourceHandles.addElement(v);
  }

  /**
   * Adds a Vector of handles which may act as target when linking an entry
   */
  protected void addTargetHandles(Vector v) {
    targetHandles.addElement(v);
  }

  /**
   * Overrides the JPanel's method in order to paint the
   * diagrams.
   */
  public void paintComponent(Graphics g) {
    if (g != null) {
      // The clip is restored after diagram and annotation painting so the link and rubber-band
      // overlays are drawn with the clip the panel received.
      Shape originalClip = g.getClip();
      int w = getWidth(), h = getHeight();

      // background
      g.setColor(panelBackground);
      g.fillRect(0, 0, w, h);

      int offset = table.getPixelOffset();

      // An empty panel gets only the background; hit strips, handles and the visible list then
      // keep their previous contents.
      if (w > 0 && h > 0) {
        paintDiagrams(g, w, h, offset);

        if (showAnnotations) {
          if (annotatedEntry != null) {
            drawAnnotation(g, w, h);
          }
        }
        g.setClip(originalClip);

        // Link handles are drawn in LINK mode and the rubber band otherwise, both above everything
        // else.
        if (mode == LINK) {
          drawLinking(g);
        } else {
          if (selecting) {
            drawSelection(g);
          }
        }

      }
    }
  }

  private void paintDiagrams(Graphics g, int w, int h, int offset) {
    // Hit strips, handles and queued relations are rebuilt by this pass, so mouse lookups always
    // use the last drawn layout.
    this.relationsTable.removeAllElements();
    this.relationBounds.removeAllElements();
    this.sourceHandles.removeAllElements();
    this.targetHandles.removeAllElements();

    int rowHeight = table.getRowHeight(), y, row;

    long now = timeLine.getTimeNowUnit();
    // nowX is taken before the rows are painted and used for the dashed line near the end of the
    // pass.
    int nowX = timeLine.getTimeUnitStart(now);

    y = -offset;
    int visibleNrOfLines = 0;
    visibleDiagrams.removeAllElements();
    // The first visible row comes from the table, which ties this panel's vertical scrolling to
    // the table's.
    startDiagram = table.getFirstRow();

    // Row fills start at -offset - 1, the same base the horizontal grid uses, so each fill begins
    // on a grid line.
    y = -offset - 1;
    row = 0;
    if (diagram != null) {
      for (int i = startDiagram; i < diagram.length; i++) {
        row = i;
        // Row fill priority: selected rows (when the selection colour is shown), then the
        // diagram's own background, then the alternate colour on even rows; otherwise the panel
        // background stays.
        if (diagram[i].isSelected()) {
          if (showSelectionColor) {
            if (diagram[i] != null) {
              g.setColor(table.getBackgroundSelectionColor());
              g.fillRect(0, y, w, rowHeight);
            }
          }
        } else if (diagram[i].getBackground() != null) {
          g.setColor(diagram[i].getBackground());
          g.fillRect(0, y, w, rowHeight);
        } else if (row % 2 == 0 && alternatingColor != null) {
          g.setColor(alternatingColor);
          g.fillRect(0, y, w, rowHeight);
        }
        y += rowHeight;
        if (y > h)
          break;
      }
      // row now names the row after the last one filled, so the stripes below continue the
      // alternation.
      row++;
    }

    // Below the last diagram the stripes continue down to the panel bottom.
    if (alternatingColor != null && y < h) {
      g.setColor(alternatingColor);
      while (y < h) {
        if (row % 2 == 0) {
          g.fillRect(0, y, w, rowHeight);
        }
        y += rowHeight;
        row++;
      }
    }

    // weekends
    if (this.showWeekends) {
      int[] weekends = timeLine.getWeekends();
      int x = 0, i = 0;
      if (this.weekendColor != null) {
        g.setColor(this.weekendColor);
      } else {
        g.setColor(panelBackground.darker());
      }

      // The weekend array ends with Integer.MIN_VALUE; each value before it is an x position drawn
      // as a full-height line. A null weekend colour falls back to a darker panel background.
      x = weekends[i];
      while (x != Integer.MIN_VALUE) {
        g.drawLine(x, 0, x, h);
        i++;
        x = weekends[i];
      }
    }

    // paint activities
    if (timeLine.isShowingActivities()) {
      Vector v = timeLine.getVisibleActivities();
      if (v != null) {
        int vectorSize = v.size();
        DjtTimeLineActivity tla;

        for (int i = 0; i < vectorSize; i++) {
          tla = (DjtTimeLineActivity) v.elementAt(i);

          g.setColor(tla.color);

          // Each activity fills a full-height band from the start of its first unit to the end of
          // its second.
          int tlax = timeLine.getTimeUnitStart(tla.getTimeUnitA());
          int tlaw = timeLine.getTimeUnitEnd(tla.getTimeUnitB()) - tlax;

          g.fillRect(tlax, 0, tlaw, h);
        }
      }
    }

    // paint vertical grid lines
    if (!showVerticalLinesOnTop) {
      // Vertical grid lines are drawn here, under the bars, unless they are set to go on top; then
      // the later block draws them after the relations.
      if (showVerticalLines) {
        g.setColor(verticalGridColor);
        // getLimits uses the same Integer.MIN_VALUE terminator as getWeekends.
        int[] l = timeLine.getLimits();
        int x = 0, i = 0;

        x = l[i];
        while (x != Integer.MIN_VALUE) {
          g.drawLine(x, 0, x, h - 1);
          i++;
          x = l[i];
        }
      }
    }

    // Draw horizontal lines
    y = -offset - 1;
    if (showHorizontalLines) {
      g.setColor(horizontalGridColor);
      while (y < h) {
        y += rowHeight;
        g.drawLine(0, y, w, y);
      }
    }

    // paint all diagrams      
    y = -offset;
    long su = timeLine.getFirstTimeUnit();
    long eu = timeLine.getLastTimeUnit();
    if (diagram != null) {
      // Nothing is painted when the timeline's first unit exceeds its last; otherwise each row
      // from the first visible one draws the unit range, until a row starts below the panel.
      if (su <= eu) {
        for (int i = startDiagram; i < diagram.length; i++) {
          visibleNrOfLines++;
          if (diagram[i] != null) {
            visibleDiagrams.addElement(diagram[i]);
            // The diagram paints in its own row box; null rows still advance y but are not listed
            // as visible.
            diagram[i].paint(g, 0, y, w, rowHeight, su, eu);
          }
          y += rowHeight;
          if (y > h) {
            break;
          }
        }
      }
    }

    DjtRelation relation;
    if (relationsTable != null) {
      int relationsCount = relationsTable.size();

      for (int elementCounter = 0; elementCounter < relationsCount; elementCounter++) {
        relation = (DjtRelation) relationsTable.elementAt(elementCounter);
        if (relation.isVisible()) {
          // Relations with a missing end, or with an entry whose diagram's parentsAreOpen() is
          // false, are skipped.
          if (relation.source != null && relation.target != null && relation.source.diagram.parentsAreOpen() && relation.target.diagram.parentsAreOpen()) {
            g.setColor(relation.getColor());

            // Gap in pixels between a bar and the start of a routed line, used by the indirect
            // styles.
            int sGAP = 5;
            int tGAP = 5;

            // handle locations: 2 top, 4 left, 8 bottom, 16 right, 32 top left,
            // 64 top right, 128 bottom left, 256 bottom right, 512 center
            switch (relation.lineType) {
              // Direct styles draw one straight line between points on the two entries' boxes. A
              // box spans from the start of the first unit to the end of the last, with y =
              // (getIndex() - 1 - first visible row) * rowHeight - offset. Example: index 6, first
              // row 3, height 20 and offset 0 give y=40. No hit strips are added.
              case DjtRelation.DIRECT_LINE:
              case DjtRelation.SMART_DIRECT_LINE: {
                DjtDiagramEntry source = relation.source;
                DjtDiagramEntry target = relation.target;
                int sx = timeLine.getTimeUnitStart(source.getStartUnit());
                int sy = (source.diagram.getIndex() - 1 - startDiagram) * rowHeight - offset;
                int sw = timeLine.getTimeUnitEnd(source.getEndUnit()) - sx;
                int sh = rowHeight;
                int tx = timeLine.getTimeUnitStart(target.getStartUnit());
                int ty = (target.diagram.getIndex() - 1 - startDiagram) * rowHeight - offset;
                int tw = timeLine.getTimeUnitEnd(target.getEndUnit()) - tx;
                int th = rowHeight;

                // check source info
                switch (relation.getSourceHandle()) {
                  case 2:
                    sx += sw / 2;
                    sy += source.insets.top;
                    break;
                  case 4:
                    sx += source.insets.left;
                    sy += sh / 2;
                    break;
                  case 8:
                    sx += sw / 2;
                    sy += sh;
                    sy -= source.insets.bottom;
                    break;
                  case 16:
                    sx += sw;
                    sx -= source.insets.right;
                    sy += sh / 2;
                    break;
                  case 32:
                    sx += source.insets.left;
                    sy += source.insets.top;
                    break;
                  case 64:
                    sx += sw;
                    sx -= source.insets.right;
                    sy += source.insets.top;
                    break;
                  case 128:
                    sx += source.insets.left;
                    sy += sh;
                    sy -= source.insets.bottom;
                    break;
                  case 256:
                    sx += sw;
                    sx -= source.insets.right;
                    sy += sh;
                    sy -= source.insets.bottom;
                    break;
                  default:
                    sx += sw / 2;
                    sy += sh / 2;
                    break; // on center
                }

                // check target info
                switch (relation.getTargetHandle()) {
                  case 2:
                    tx += tw / 2;
                    ty += target.insets.top;
                    break;
                  case 4:
                    tx += target.insets.left;
                    ty += th / 2;
                    break;
                  case 8:
                    tx += tw / 2;
                    ty += th;
                    ty -= target.insets.bottom;
                    break;
                  case 16:
                    tx += tw;
                    tx -= target.insets.right;
                    ty += th / 2;
                    break;
                  case 32:
                    tx += target.insets.left;
                    ty += target.insets.top;
                    break;
                  case 64:
                    tx += tw;
                    tx -= target.insets.right;
                    ty += target.insets.top;
                    break;
                  case 128:
                    tx += target.insets.left;
                    ty += th;
                    ty -= target.insets.bottom;
                    break;
                  case 256:
                    tx += tw;
                    tx -= target.insets.right;
                    ty += th;
                    ty -= target.insets.bottom;
                    break;
                  default:
                    tx += tw / 2;
                    ty += th / 2;
                    break; // on center
                }

                g.drawLine(sx, sy, tx, ty);
                break;
              }
              case DjtRelation.INDIRECT_LINE:
              case DjtRelation.SMART_INDIRECT_LINE:
              case DjtRelation.INDIRECT_LINE_TURN_UP:
                // Indirect styles route a line with right angles; entries in the same row and in
                // different rows use separate layouts.
                if (relation.source.getDiagram() == relation.target.getDiagram()) {
                  DjtDiagramEntry mySource,  myTarget;
                  int mySourceHandle,  myTargetHandle;

                  // The entry with the earlier start becomes mySource, so routing always runs left
                  // to right; the handles swap along with the entries.
                  if (relation.source.getStartUnit() <= relation.target.getStartUnit()) {
                    mySource = relation.source;
                    myTarget = relation.target;
                    mySourceHandle = relation.getSourceHandle();
                    myTargetHandle = relation.getTargetHandle();
                  } else {
                    mySource = relation.target;
                    myTarget = relation.source;
                    mySourceHandle = relation.getTargetHandle();
                    myTargetHandle = relation.getSourceHandle();
                  }

                  int sx = timeLine.getTimeUnitStart(mySource.getStartUnit());
                  // Boxes here sit one pixel inside the row (y + 1, height - 2, width - 1) and are
                  // then shrunk by the entry insets to the bar itself.
                  int sy = (mySource.getDiagram().getIndex() - 1 - startDiagram) * rowHeight + 1 - offset;
                  int sw = timeLine.getTimeUnitEnd(mySource.getEndUnit()) - sx - 1;
                  int sh = rowHeight - 2;
                  int tx = timeLine.getTimeUnitStart(myTarget.getStartUnit());
                  int ty = (myTarget.getDiagram().getIndex() - 1 - startDiagram) * rowHeight + 1 - offset;
                  int tw = timeLine.getTimeUnitEnd(myTarget.getEndUnit()) - tx - 1;
                  int th = rowHeight - 2;

                  sx += mySource.insets.left;
                  sy += mySource.insets.top;
                  sw -= mySource.insets.left + mySource.insets.right;
                  sh -= mySource.insets.top + mySource.insets.bottom;

                  tx += myTarget.insets.left;
                  ty += myTarget.insets.top;
                  tw -= myTarget.insets.left + myTarget.insets.right;
                  th -= myTarget.insets.top + myTarget.insets.bottom;

                  // The *Old values keep each bar's top-left corner before the handle switch below
                  // moves sx, sy, tx and ty to the stub ends.
                  int tmp, syOld = sy, tyOld = ty, sxOld = sx, txOld = tx;

                  // calculate the middle X of the two elements
                  int zx = sx + sw + (tx - sx - sw) / 2;
                  // sax, say, sad and tax, tay, tad are the arrow points and direction codes; the
                  // defaults apply to handle values not listed below.
                  int sax = 0,
                      say = 0,
                      sad = 2;
                  int tax = 0,
                      tay = 0,
                      tad = 2;

                  // check source info
                  switch (mySourceHandle) {
                    case 2:
                      sad = 8;
                      say = sy;
                      sx += sw / 2;
                      sy -= sGAP;
                      sax = sx;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 4:
                      sad = 16;
                      sax = sx;
                      sx -= sGAP;
                      sy += sh / 2;
                      say = sy;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    case 8:
                      sad = 2;
                      sx += sw / 2;
                      sy += sh + sGAP;
                      sax = sx;
                      say = sy - sGAP;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 16:
                      sad = 4;
                      sx += sw + sGAP;
                      sy += sh / 2;
                      sax = sx - sGAP;
                      say = sy;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    case 32:
                      sad = 8;
                      sax = sx;
                      say = sy;
                      sy -= sGAP;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 64:
                      sad = 4;
                      say = sy;
                      sx += sw + sGAP;
                      sax = sx - sGAP;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    case 128:
                      sad = 2;
                      sax = sx;
                      sy += sh + sGAP;
                      say = sy - sGAP;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 256:
                      sad = 4;
                      sx += sw + sGAP;
                      sy += sh;
                      sax = sx - sGAP;
                      say = sy;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    // The centre handle draws from the bar's middle downward, ending about sGAP -
                    // 1 below its bottom edge.
                    case 512:
                      sad = 2;
                      sx += sw / 2;
                      sy += sh / 2;
                      sax = sx;
                      say = sy;
                      sy += (sh / 2) + sGAP - 1;
                      g.drawLine(sx, say, sx, sy);
                      break;
                  }

                  // check target info
                  switch (myTargetHandle) {
                    case 2:
                      tad = 8;
                      tay = ty;
                      tx += tw / 2;
                      ty -= tGAP;
                      tax = tx;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 4:
                      tad = 16;
                      tax = tx;
                      tx -= tGAP;
                      ty += th / 2;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 8:
                      tad = 2;
                      tx += tw / 2;
                      ty += th + tGAP;
                      tax = tx;
                      tay = ty - tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 16:
                      tad = 4;
                      tx += tw + tGAP;
                      ty += th / 2;
                      tax = tx - tGAP;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 32:
                      tad = 16;
                      tax = tx;
                      tay = ty;
                      tx -= tGAP;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 64:
                      ty += -tGAP;
                      tad = 8;
                      tx += tw;
                      tax = tx;
                      tay = ty + tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 128:
                      tad = 16;
                      tax = tx;
                      tx -= tGAP;
                      ty += th;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 256:
                      tad = 2;
                      tx += tw;
                      ty += th + tGAP;
                      tax = tx;
                      tay = ty - tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 512:
                      tad = 2;
                      ty += th / 2;
                      tx += tw / 2;
                      tax = tx;
                      tay = ty;
                      ty += (th / 2) + tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                  }

                  // check which side was used at source
                  switch (mySourceHandle) {
                    case 2:
                    case 32:
                      mySourceHandle = NORTH;
                      break;
                    case 4:
                      mySourceHandle = WEST;
                      break;
                    case 8:
                    case 128:
                      mySourceHandle = SOUTH;
                      break;
                    case 16:
                    case 64:
                    case 256:
                      mySourceHandle = EAST;
                      break;
                    case 512:
                      mySourceHandle = CENTER;
                      break;
                  }

                  // check which side was used at target
                  switch (myTargetHandle) {
                    case 2:
                    case 64:
                      myTargetHandle = NORTH;
                      break;
                    case 4:
                    case 32:
                    case 128:
                      myTargetHandle = WEST;
                      break;
                    case 8:
                    case 256:
                      myTargetHandle = SOUTH;
                      break;
                    case 16:
                      myTargetHandle = EAST;
                      break;
                    case 512:
                      myTargetHandle = CENTER;
                      break;
                  }

                  // vertical helper point
                  int zy = 0;

                  // RIGHT to LEFT connection
                  if ((mySourceHandle == EAST) && (myTargetHandle == WEST)) {
                    zy = Math.min(sy, ty);
                  } else if ((mySourceHandle != NORTH) && (myTargetHandle != NORTH)) {
                    zy = Math.max(syOld + sh + sGAP, tyOld + th + tGAP);
                  } else {
                    zy = Math.min(syOld - sGAP, tyOld - tGAP);
                  }


                  // here we draw everybody!
                  drawRelation(g, relation, mySource, sx, sy, mySourceHandle, myTarget, tx, ty, myTargetHandle, zx, zy, true);

                  // draw arrowheads
                  if (mySource != relation.source) {
                    tmp = tax;
                    tax = sax;
                    sax = tmp;
                    tmp = tay;
                    tay = say;
                    say = tmp;
                    tmp = tad;
                    tad = sad;
                    sad = tmp;
                  }
                  // Same-row arrowheads are size 4 and cross-row ones size 6; any other arrows
                  // value draws none.
                  switch (relation.arrows) {
                    case DjtRelation.ARROW_AT_TARGET: // forward
                      DjtDrawingMethods.drawArrowHead(g, tax, tay, 4, tad);
                      break;
                    case DjtRelation.ARROW_AT_SOURCE: // backward
                      DjtDrawingMethods.drawArrowHead(g, sax, say, 4, sad);
                      break;
                    case DjtRelation.ARROW_AT_BOTH: // both
                      DjtDrawingMethods.drawArrowHead(g, sax, say, 4, sad);
                      DjtDrawingMethods.drawArrowHead(g, tax, tay, 4, tad);
                      break;
                  }

                } else {
                  DjtDiagramEntry mySource,  myTarget;
                  int mySourceHandle,  myTargetHandle;

                  // Across rows, the entry with the lower diagram index becomes mySource, so
                  // routing runs top to bottom.
                  if (relation.source.diagram.getIndex() - 1 <= relation.target.diagram.getIndex() - 1) {
                    mySource = relation.source;
                    myTarget = relation.target;
                    mySourceHandle = relation.getSourceHandle();
                    myTargetHandle = relation.getTargetHandle();
                  } else {
                    mySource = relation.target;
                    myTarget = relation.source;
                    mySourceHandle = relation.getTargetHandle();
                    myTargetHandle = relation.getSourceHandle();
                  }

                  int sx = timeLine.getTimeUnitStart(mySource.getStartUnit());
                  int sy = (mySource.getDiagram().getIndex() - 1 - startDiagram) * rowHeight + 1 - offset;
                  int sw = timeLine.getTimeUnitEnd(mySource.getEndUnit()) - sx - 1;
                  int sh = rowHeight - 2;
                  int tx = timeLine.getTimeUnitStart(myTarget.getStartUnit());
                  int ty = (myTarget.getDiagram().getIndex() - 1 - startDiagram) * rowHeight + 1 - offset;
                  int tw = timeLine.getTimeUnitEnd(myTarget.getEndUnit()) - tx - 1;
                  int th = rowHeight - 2;

                  sx += mySource.insets.left;
                  sy += mySource.insets.top;
                  sw -= mySource.insets.left + mySource.insets.right;
                  sh -= mySource.insets.top + mySource.insets.bottom;

                  tx += myTarget.insets.left;
                  ty += myTarget.insets.top;
                  tw -= myTarget.insets.left + myTarget.insets.right;
                  th -= myTarget.insets.top + myTarget.insets.bottom;

                  int tmp, syOld = sy, tyOld = ty, sxOld = sx, txOld = tx;

                  // calculate the middle Y of the two elements
                  int zy = 0;
                  // zy lies midway between the upper bar's bottom and the lower bar's top; TURN_UP
                  // instead uses 5 pixels below the higher of the two bar bottoms. Example: source
                  // bottom 40 and target top 80 give 60.
                  if (relation.lineType == DjtRelation.INDIRECT_LINE_TURN_UP) {
                    zy = Math.min(sy + sh, ty + th) + 5;
                  } else {
                    zy = sy + sh + (ty - sy - sh) / 2;
                  }

                  int sax = 0,
                      say = 0,
                      sad = 2;
                  // tad starts at 8 here, unlike the same-row default of 2.
                  int tax = 0,
                      tay = 0,
                      tad = 8;

                  // check source info
                  switch (mySourceHandle) {
                    case 2:
                      sad = 8;
                      say = sy;
                      sx += sw / 2;
                      sy -= sGAP;
                      sax = sx;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 4:
                      sad = 16;
                      sax = sx;
                      sx -= sGAP;
                      sy += sh / 2;
                      say = sy;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    case 8:
                      sad = 2;
                      sx += sw / 2;
                      sy += sh + sGAP;
                      say = sy - sGAP;
                      sax = sx;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 16:
                      sad = 4;
                      sx += sw + sGAP;
                      sy += sh / 2;
                      sax = sx - sGAP;
                      say = sy;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    case 32:
                      sad = 16;
                      sax = sx;
                      say = sy;
                      sx -= sGAP;
                      g.drawLine(sax, sy, sx, sy);
                      break;
                    case 64:
                      sad = 4;
                      say = sy;
                      sx += sw;
                      sax = sx;
                      sx += sGAP;
                      g.drawLine(sx, sy, sax, sy);
                      break;
                    case 128:
                      sad = 2;
                      sax = sx;
                      say = sy + sh;
                      sy += sh + sGAP;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 256:
                      sad = 2;
                      sx += sw;
                      sy += sh + sGAP;
                      sax = sx;
                      say = sy - sGAP;
                      g.drawLine(sx, sy, sx, say);
                      break;
                    case 512:
                      sad = 2;
                      sx += sw / 2;
                      sy += sh / 2;
                      sax = sx;
                      say = sy;
                      sy += sh / 2 + sGAP;
                      g.drawLine(sx, sy, sx, say);
                      break;
                  }

                  // check target info
                  switch (myTargetHandle) {
                    case 2:
                      tad = 8;
                      tay = ty;
                      tx += tw / 2;
                      ty -= tGAP;
                      tax = tx;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 4:
                      tad = 16;
                      tax = tx;
                      tx -= tGAP;
                      ty += th / 2;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 8:
                      tx += tw / 2;
                      ty += th + tGAP;
                      tad = 2;
                      tax = tx;
                      tay = ty - tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 16:
                      tad = 4;
                      tx += tw + tGAP;
                      ty += th / 2;
                      tax = tx - tGAP;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 32:
                      tad = 8;
                      tax = tx;
                      tay = ty;
                      ty -= tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 64:
                      tad = 8;
                      tx += tw;
                      tax = tx;
                      tay = ty;
                      ty -= tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                    case 128:
                      tad = 16;
                      tax = tx;
                      tx -= tGAP;
                      ty += th;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 256:
                      tad = 4;
                      tx += tw + tGAP;
                      tax = tx - tGAP;
                      ty += th;
                      tay = ty;
                      g.drawLine(tx, ty, tax, ty);
                      break;
                    case 512:
                      tad = 8;
                      tx += tw / 2;
                      tax = tx;
                      tay = ty + th / 2;
                      ty -= tGAP;
                      g.drawLine(tx, ty, tx, tay);
                      break;
                  }

                  // check which side was used at source
                  switch (mySourceHandle) {
                    case 2:
                      mySourceHandle = NORTH;
                      break;
                    case 4:
                    case 32:
                      mySourceHandle = WEST;
                      break;
                    case 8:
                    case 128:
                    case 256:
                      mySourceHandle = SOUTH;
                      break;
                    case 16:
                    case 64:
                      mySourceHandle = EAST;
                      break;
                    case 512:
                      mySourceHandle = CENTER;
                      break;
                  }

                  // check which side was used at target
                  switch (myTargetHandle) {
                    case 2:
                    case 32:
                    case 64:
                      myTargetHandle = NORTH;
                      break;
                    case 4:
                    case 128:
                      myTargetHandle = WEST;
                      break;
                    case 8:
                      myTargetHandle = SOUTH;
                      break;
                    case 16:
                    case 256:
                      myTargetHandle = EAST;
                      break;
                    case 512:
                      myTargetHandle = CENTER;
                      break;
                  }

                  // vertical helper point
                  int zx = 0;

                  // LEFT to RIGHT and RIGHT to LEFT connections
                  if (((mySourceHandle == WEST) && (myTargetHandle == EAST)) ||
                      ((mySourceHandle == EAST) && (myTargetHandle == WEST))) {
                    if (relation.lineType == DjtRelation.INDIRECT_LINE_TURN_UP) {
                      zx = Math.max(sxOld + sw, txOld + tw);
                    } else {
                      zx = (Math.min(sxOld, txOld) + Math.max(sxOld + sw, txOld + tw)) / 2;
                    }
                  }                 // TOP connection on source
                  else if (mySourceHandle == NORTH) {
                    if (myTargetHandle == EAST) {
                      zx = Math.max(sxOld + sw + sGAP, tx);
                    } else if (myTargetHandle == SOUTH) {
                      zx = Math.min(sxOld - sGAP, txOld - tGAP);
                    } else {
                      zx = Math.min(sxOld - sGAP, tx);
                    }
                  } else if (mySourceHandle == WEST) {
                    if (myTargetHandle == SOUTH) {
                      zx = Math.min(sxOld - sGAP, txOld - tGAP);
                    } else {
                      zx = Math.min(sx, tx);
                    }
                  } else if (mySourceHandle == EAST) {
                    if (myTargetHandle == SOUTH) {
                      zx = Math.max(sx, txOld + tw + tGAP);
                    } else {
                      zx = Math.max(sx, tx);
                    }
                  } else if ((mySourceHandle == SOUTH) || (mySourceHandle == CENTER)) {
                    if (myTargetHandle == SOUTH) {
                      zx = Math.max(sx, txOld + tw + tGAP);
                    } else {
                      zx = tx;
                    }
                  }

                  // here we draw everybody!
                  drawRelation(g, relation, mySource, sx, sy, mySourceHandle, myTarget, tx, ty, myTargetHandle, zx, zy, false);

                  // draw arrowheads
                  if (mySource != relation.source) {
                    tmp = tax;
                    tax = sax;
                    sax = tmp;
                    tmp = tay;
                    tay = say;
                    say = tmp;
                    tmp = tad;
                    tad = sad;
                    sad = tmp;
                  }
                  switch (relation.arrows) {
                    case DjtRelation.ARROW_AT_TARGET: // forward
                      DjtDrawingMethods.drawArrowHead(g, tax, tay, 6, tad);
                      break;
                    case DjtRelation.ARROW_AT_SOURCE: // backward
                      DjtDrawingMethods.drawArrowHead(g, sax, say, 6, sad);
                      break;
                    case DjtRelation.ARROW_AT_BOTH: // both
                      DjtDrawingMethods.drawArrowHead(g, sax, say, 6, sad);
                      DjtDrawingMethods.drawArrowHead(g, tax, tay, 6, tad);
                      break;
                  }
                }
                break;
              default:
                // An unknown line type is reported on standard error and only that relation is
                // skipped; painting continues.
                System.err.println("DjtDiagramPanel:paint():unknown line type:" + relation.lineType);
                break;
            }
          }
        }
      }
    }

    // paint vertical grid lines on top
    if (showVerticalLinesOnTop && showVerticalLines) {
      g.setColor(verticalGridColor);
      int[] limits = timeLine.getLimits();
      int x = 0, i = 0;

      x = limits[i];
      while (x != Integer.MIN_VALUE) {
        g.drawLine(x, 0, x, h - 1);
        i++;
        x = limits[i];
      }
    }

    // paint dashed now line
    if (showNow) {
      // The dashed now line sits at the start pixel of the current time unit.
      g.setColor(timeCursorColor);

      // two dashed lines next to each other for a two pixel wide line
      DjtDrawingMethods.drawDashedLine(g, nowX - 1, -offset, nowX - 1, h, 4.0, 4.0);
      DjtDrawingMethods.drawDashedLine(g, nowX, -offset, nowX, h, 4.0, 4.0);
    }

    // paint vertical bars
    if (timeLine.isShowingEvents()) {
      // Each timeline event is a one-pixel coloured line with a white line to its right, drawn
      // last so it lies over bars and relations.
      Vector v = timeLine.getVisibleEvents();
      if (v != null) {
        int vectorSize = v.size();
        DjtTimeLineEvent tle;
        int tlex;

        for (int i = 0; i < vectorSize; i++) {
          tle = (DjtTimeLineEvent) v.elementAt(i);

          tlex = timeLine.getTimeUnitStart(tle.getTimeUnit());
          g.setColor(tle.getColor());
          g.drawLine(tlex - 1, 0, tlex - 1, h);
          g.setColor(Color.white);
          g.drawLine(tlex, 0, tlex, h);
        }
      }
    }

  }

  /**
   * Draws three right-angle segments from (x1, y1) to (x2, y2) and records a 4-pixel-thick hit
   * strip for each, ordering the coordinates so every strip has a non-negative size. Same row:
   * vertically opposed sides (and north with centre) go horizontal, vertical at zx, then
   * horizontal; other pairs go vertical, horizontal at zy, then vertical. Different rows:
   * west/east pairs take the zy route, all others the zx route.
   */
  private final void drawRelation(Graphics g, DjtRelation relation, DjtDiagramEntry sourceEntry, int x1, int y1, int sourceSide, DjtDiagramEntry targetEntry, int x2, int y2, int targetSide, int zx, int zy, boolean sameRow) {
    if (sameRow) {
      if ((sourceSide == SOUTH && targetSide == NORTH) || (sourceSide == NORTH && targetSide == SOUTH) || (sourceSide == NORTH && targetSide == CENTER) || (sourceSide == CENTER && targetSide == NORTH)) {
        g.drawLine(x1, y1, zx, y1);
        if (x1 < zx) {
          addRelationBounds(relation, x1, y1 - 2, zx - x1, 4);
        } else {
          addRelationBounds(relation, zx, y1 - 2, x1 - zx, 4);
        }
        g.drawLine(zx, y1, zx, y2);
        if (y1 < y2) {
          addRelationBounds(relation, zx - 2, y1, 4, y2 - y1);
        } else {
          addRelationBounds(relation, zx - 2, y2, 4, y1 - y2);
        }
        g.drawLine(zx, y2, x2, y2);
        if (zx < x2) {
          addRelationBounds(relation, zx, y2 - 2, x2 - zx, 4);
        } else {
          addRelationBounds(relation, x2, y2 - 2, zx - x2, 4);
        }
      } else {
        g.drawLine(x1, y1, x1, zy);

        if (y1 < zy) {
          addRelationBounds(relation, x1 - 2, y1, 4, zy - y1);
        } else {
          addRelationBounds(relation, x1 - 2, zy, 4, y1 - zy);
        }

        g.drawLine(x1, zy, x2, zy);

        if (x1 < x2) {
          addRelationBounds(relation, x1, zy - 2, x2 - x1, 4);
        } else {
          addRelationBounds(relation, x2, zy - 2, x1 - x2, 4);
        }

        g.drawLine(x2, zy, x2, y2);

        if (zy < y2) {
          addRelationBounds(relation, x2 - 2, zy, 4, y2 - zy);
        } else {
          addRelationBounds(relation, x2 - 2, y2, 4, zy - y2);
        }
      }
    } else {

      if ((sourceSide == WEST && targetSide == EAST) || (sourceSide == EAST && targetSide == WEST)) {
        g.drawLine(x1, y1, x1, zy);

        if (y1 < zy) {
          addRelationBounds(relation, x1 - 2, y1, 4, zy - y1);
        } else {
          addRelationBounds(relation, x1 - 2, zy, 4, y1 - zy);
        }

        g.drawLine(x1, zy, x2, zy);

        if (x1 < x2) {
          addRelationBounds(relation, x1, zy - 2, x2 - x1, 4);
        } else {
          addRelationBounds(relation, x2, zy - 2, x1 - x2, 4);
        }

        g.drawLine(x2, zy, x2, y2);

        if (zy < y2) {
          addRelationBounds(relation, x2 - 2, zy, 4, y2 - zy);
        } else {
          addRelationBounds(relation, x2 - 2, y2, 4, zy - y2);
        }
      } else {
        g.drawLine(x1, y1, zx, y1);

        if (x1 < zx) {
          addRelationBounds(relation, x1, y1 - 2, zx - x1, 4);
        } else {
          addRelationBounds(relation, zx, y1 - 2, x1 - zx, 4);
        }


        g.drawLine(zx, y1, zx, y2);
        if (y1 < y2) {
          addRelationBounds(relation, zx - 2, y1, 4, y2 - y1);
        } else {
          addRelationBounds(relation, zx - 2, y2, 4, y1 - y2);
        }

        g.drawLine(zx, y2, x2, y2);
        if (zx < x2) {
          addRelationBounds(relation, zx, y2 - 2, x2 - zx, 4);
        } else {
          addRelationBounds(relation, x2, y2 - 2, zx - x2, 4);
        }

      }
    }

  }

  /**
   * Strips accumulate until paintDiagrams empties them on the next pass.
   */
  private void addRelationBounds(DjtRelation r, int x, int y, int w, int h) {
    relationBounds.addElement(new RelationBounds(r, x, y, w, h));
  }

  private void drawSelection(Graphics g) {

    // Pixels span from the start of the first corner's unit to the end of the second's, and from
    // the top of row y1 to the bottom of row y2. Example: y1=5, y2=6, first row 3, height 20,
    // offset 4: top 100 - 64 = 36, bottom 120 - 64 + 20 = 76.
    int xx1 = timeLine.getTimeUnitStart(x1);
    int xx2 = timeLine.getTimeUnitEnd(x2);

    int off = startDiagram * table.getRowHeight() + table.getPixelOffset();
    int rowHeight = table.getRowHeight();

    int yy1 = y1 * rowHeight - off;
    int yy2 = y2 * rowHeight - off + rowHeight;

    g.setColor(Color.red);
    g.drawRect(xx1, yy1, xx2 - xx1, yy2 - yy1);
  }

  private void drawLinking(Graphics g) {

    // The hovered source handle is filled blue; the pressed source handle is red with a black line
    // to the pointer, and the target under the pointer is red as well.
    if (markedHandle != null) {
      g.setColor(Color.blue);
      g.fillRect(markedHandle.x, markedHandle.y, markedHandle.width, markedHandle.height);
      g.setColor(Color.white);
      g.drawRect(markedHandle.x, markedHandle.y, markedHandle.width, markedHandle.height);
    }

    if (sourceHandle != null) {
      int mx = sourceHandle.x + sourceHandle.width / 2;
      int my = sourceHandle.y + sourceHandle.height / 2;

      g.setColor(Color.black);
      g.drawLine(mx, my, linkingX, linkingY);

      g.setColor(Color.red);
      g.fillRect(sourceHandle.x, sourceHandle.y, sourceHandle.width, sourceHandle.height);
      g.setColor(Color.white);
      g.drawRect(sourceHandle.x, sourceHandle.y, sourceHandle.width, sourceHandle.height);
    }

    if (targetHandle != null) {
      g.setColor(Color.red);
      g.fillRect(targetHandle.x, targetHandle.y, targetHandle.width, targetHandle.height);
      g.setColor(Color.white);
      g.drawRect(targetHandle.x, targetHandle.y, targetHandle.width, targetHandle.height);
    }
  }

  private void drawAnnotation(Graphics g, int w, int h) {
    int x, y;
    // Needs annotationText to hold the lines of annotatedEntry; processMME sets both together.
    Rectangle a = annotatedEntry.getBounds();
    String title = DjtSystem.getString("DIAGRAM_PANEL_ANNOTATION_TITLE");

    if (annotatedEntry.getAnnotationTitle() != null)
      title = annotatedEntry.getAnnotationTitle();

    // side lines
    g.setColor(annotationColor.darker());

    // rectangle if not highlighted
    Rectangle r = annotatedEntry.getBounds();
    // A non-highlighted entry gets a double outline in a darker annotation colour.
    if (!annotatedEntry.isHighlighted()) {
      g.drawRect(r.x - 2, r.y - 1, r.width + 3, r.height + 2);
      g.drawRect(r.x - 1, r.y, r.width + 1, r.height);
    }
    g.setFont(annotationHeaderFont);
    FontMetrics fm = g.getFontMetrics();

    int headerFontHeight = fm.getHeight();
    int headerFontAscent = fm.getAscent();
    String[] lines = annotationText;
    // Width is the widest of the title plus 30 and each line, plus 10; height is the line count
    // times the body font height plus 10, with the header band added separately.
    int width = 30 + fm.stringWidth(title);
    int height = headerFontHeight;

    g.setFont(annotationFont);
    fm = g.getFontMetrics();
    int fHeight = fm.getHeight();
    int ascent = fm.getAscent();

    for (int i = 0; i < lines.length; i++) {
      width = Math.max(width, fm.stringWidth(lines[i]));
    }
    height = lines.length * fHeight;

    width += 10;
    height += 10;
    // The header band is at least 18 pixels high.
    int headerHeight = Math.max(18, fHeight);

    g.setColor(Color.black);

    // Placement order: below-right of the entry, above-right, below-left, and above-left as the
    // fallback. The middle tests reduce to the space above (a.y + 8) and to the left of the entry
    // (a.x + 8). Each spot needs 8 pixels of clearance.
    if (w - (a.x + a.width + 8) > width && h - (a.y + a.height + 8) > height + headerHeight) {
      x = a.x + a.width + 8;
      y = a.y + a.height + 8;
    } else {
      if (w - (a.x + a.width + 8) > width && h - (h - (a.y + 8)) > height + headerHeight) {
        x = a.x + a.width + 8;
        y = a.y - height - headerHeight - 8;
      } else {
        if (w - (w - (a.x + 8)) > width && h - (a.y + a.height + 8) > height + headerHeight) {
          x = a.x - width - 8;
          y = a.y + a.height + 8;
        } else {
          x = a.x - width - 8;
          y = a.y - height - headerHeight - 8;
        }
      }
    }

    // draw inside the panel if it fits, otherwise use the annotation window
    Rectangle annoRect = new Rectangle(x + 3, y + 3, width, height + headerHeight);
    Rectangle panelRect = new Rectangle(0, 0, getWidth(), getHeight());
    Rectangle inter = panelRect.intersection(annoRect);

    // Drawn in the panel only when the box, offset 3 pixels as its shadow is, misses the entry and
    // lies wholly inside the panel; otherwise the separate window shows it in screen coordinates.
    if (annoRect.intersects(r) == false && inter.equals(annoRect) == true) {

      if (annoWin != null && annoWin.isVisible())
        annoWin.setVisible(false);

      // shadow
      g.setColor(Color.black);
      g.fillRect(x + 3, y + 3, width, height + headerHeight);

      g.setColor(annotationColor);

      g.fillRect(x, y, width, height + headerHeight);

      // header
      g.setColor(Color.lightGray);
      g.fillRect(x, y, width, headerHeight);

      // icon
      g.drawImage(infoImage, x + 3, y + headerHeight / 2 - 8, this);

      g.setColor(Color.black);

      // outer rectangle
      g.drawRect(x, y, width, height + headerHeight);

      // title
      g.setFont(annotationHeaderFont);
      // The title is roughly centred vertically in the header band and sits 25 pixels from the
      // left to clear the icon.
      g.drawString(title, x + 25, y + headerHeight / 2 + headerFontAscent / 2 - 2);

      y += headerHeight;

      g.setFont(annotationFont);
      for (int i = 0; i < lines.length; i++) {
        // A line of exactly "-" becomes a white and black double rule.
        if (lines[i].equals("-")) {
          g.setColor(Color.white);
          g.drawLine(x + 5, y + fHeight - 1, x + width - 5, y + fHeight - 1);
          g.setColor(Color.black);
          g.drawLine(x + 5, y + fHeight, x + width - 5, y + fHeight);
        } else {
          g.setColor(Color.black);
          g.drawString(lines[i], x + 5, y + 5 + ascent);
        }
        y += fHeight;
      }
    } else {
      if (annoWin != null) {
        Rectangle a2 = annotatedEntry.getBounds();
        annoWin.show(a2, this.getLocationOnScreen().x, this.getLocationOnScreen().y, title, lines);
      }
    }
  }

  // table listener
  class TListener extends DjtTableAdapter {

    /**
     * Table entry 0 is left out and the rest become diagram rows, so diagram index i is table
     * entry i + 1; every remaining entry must be a DjtDiagram or arraycopy throws
     * ArrayStoreException. Zero or one entries clear the diagrams.
     */
    public void tableEntriesChange(DjtTableEntry[] e) {
      if (e != null && e.length > 1) {
        DjtDiagram[] gd = new DjtDiagram[e.length - 1];
        System.arraycopy(e, 1, gd, 0, e.length - 1);
        setDiagrams(gd);
      } else {
        setDiagrams(null);
      }
    }

    public void tableMouseEvent(DjtTableEntry entry, MouseEvent e) {
      // A plain click in the table clears entry selections here; shift-clicks keep them.
      if (e.getID() == MouseEvent.MOUSE_CLICKED && !e.isShiftDown()) {
        deselectAllEntries();
      }
    }
  }

  // clickable area of a painted relation
  class RelationBounds extends Rectangle {

    private DjtRelation relation;

    /**
     * The Rectangle holds the strip, and contains comes from Rectangle.
     */
    public RelationBounds(DjtRelation r, int x, int y, int w, int h) {
      super(x, y, w, h);
      this.relation = r;
    }

    public DjtRelation getRelation() {
      return relation;
    }

  }

  // popup menu listing several entries at one location
  class MyMenu extends JPopupMenu implements ActionListener {
    DjtDiagramEntry[] entries;
    DjtDiagramPanel panel;
    MouseEvent event;
    /**
     * Maps each menu text to its entry; a JMenuItem's default action command is its text, which
     * actionPerformed uses to look the entry up.
     */
    Hashtable table = new Hashtable();

    public MyMenu(DjtDiagramEntry[] entries, DjtDiagramPanel p, MouseEvent e) {
      super(DjtSystem.getString("DIAGRAM_PANEL_ENTRIES_POPUP"));

      JMenuItem mi;
      int counter = 0;
      for (int i = 0; i < entries.length; i++) {
        // counter counts every entry, named or not, so an unnamed third entry reads "#3". Entries
        // sharing a name map to the last of them.
        counter++;
        if (null != entries[i].getName()) {
          mi = new JMenuItem(entries[i].getName());
          table.put(entries[i].getName(), entries[i]);
        } else {
          mi = new JMenuItem("#" + counter);
          table.put("#" + counter, entries[i]);
        }
        add(mi);
        mi.addActionListener(this);
      }

      this.entries = entries;
      this.panel = p;
      this.event = e;
    }

    public void actionPerformed(ActionEvent e) {
      String entryName = e.getActionCommand();
      DjtDiagramEntry entry = null;
      Object obj = table.get(entryName);
      if (null != obj) {
        entry = (DjtDiagramEntry) obj;
      } else {
        entry = null;
      }

      if (entry != null) {
        // Shows the chosen entry's own popup at the spot of the original click and records it as
        // the entry causing the popup.
        getGanttChart().setStatus(DjtSystem.getString("DIAGRAM_PANEL_MENU_FOR") + " " + entry.getName());
        setEntryCausingPopup(entry);
        JPopupMenu menu = entry.getPopupMenu();
        menu.show(this.panel, this.event.getX(), this.event.getY());
      }
    }

  }

  /**
  * A thread for scrolling.
  */
  class ScrollThread implements Runnable {

    int direction;
    /**
     * volatile because the event thread changes delay and stop while run reads them on the scroll
     * thread.
     */
    volatile long delay = 100;
    DjtDiagramPanel dp;
    volatile boolean stop = false;

    public ScrollThread(int direction, DjtDiagramPanel dp) {
      this.direction = direction;
      this.dp = dp;
    }

    public void stopThread() {
      stop = true;
    }

    public void setDelay(long delay) {
      this.delay = delay;
    }

    public void run() {
      // Each step scrolls one row, one time unit or one block, then repaints and sleeps at least
      // 10 ms, which caps the rate near one step per 10 ms.
      while (!stop) {
        switch (direction) {
          case NORTH:
            // Vertical scrolling moves the table's first row; any bounds are left to setFirstRow.
            table.setFirstRow(table.getFirstRow() - 1);
            break;
          case SOUTH:
            table.setFirstRow(table.getFirstRow() + 1);
            break;
          case WEST:
            // A zero delay, reached 100 or more pixels outside the edge, jumps by a quarter of the
            // visible units, at least one. Example: current unit 100 and last unit 180 give 80
            // visible and a 20-unit step.
            if (delay > 0) {
              timeLine.dec();
            } else {
              gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_TURBO_SCROLL"));
              long value = timeLine.getCurrentTimeUnit();
              long visible = timeLine.getLastTimeUnit() - value;
              long blockIncrement = Math.max(visible / 4, 1);
              timeLine.decTimeUnits(blockIncrement);
            }
            break;
          case EAST:
            if (delay > 0) {
              timeLine.inc();
            } else {
              gc.setStatus(DjtSystem.getString("DIAGRAM_PANEL_TURBO_SCROLL"));
              long value = timeLine.getCurrentTimeUnit();
              long visible = timeLine.getLastTimeUnit() - value;
              long blockIncrement = Math.max(visible / 4, 1);
              timeLine.incTimeUnits(blockIncrement);
            }
            break;
          default:
            System.err.println("\tDjtDiagramPanel:ScrollThread:run(): unknown case #" + direction);
            break;
        }
        // Converts the panel origin into sheet coordinates and repaints the full-height strip of
        // the sheet at the panel's x range.
        Point p = SwingUtilities.convertPoint(dp, 0, 0, sheet);
        sheet.repaint(p.x, 0, dp.getWidth(), sheet.getHeight());
        try {
          // An interrupt only prints the trace; the loop ends only through stopThread.
          Thread.sleep(Math.max(10, delay));
        } catch (InterruptedException ex) {
          ex.printStackTrace();
        }
      }
    }
  }

  class AnnotationWindow extends JWindow {
    String title;
    String[] annotation;
    AnnoPanel anno;

    /**
     * The body panel fills the window; sizing and placement happen in show.
     */
    public AnnotationWindow() {
      anno = new AnnoPanel();
      getContentPane().setLayout(new BorderLayout());
      getContentPane().add("Center", anno);
    }

    /**
     * entryBounds is in panel coordinates, and xLocation, yLocation give the panel's screen
     * origin.
     */
    public void show(Rectangle entryBounds, int xLocation, int yLocation, String title, String[] text) {
      int xRightM, xLeftM, x;

      this.title = title;
      this.annotation = text;
      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

      boolean vFindSolution = false;

      anno.repaint();
      Dimension size = computeSize();

      // x right of the entry
      int xRight = entryBounds.x + entryBounds.width;
      if (xRight + size.width + xLocation > screen.width) {
        xRight = (xRight - size.width) - 1;
      }
      // x left of the entry
      int xLeft = entryBounds.x - size.width;
      if (xLeft < -xLocation) {
        xLeft = -xLocation;
      }

      // xRightM puts the window flush with the screen's right edge and xLeftM at the screen's left
      // edge, both in panel coordinates.
      xRightM = (screen.width - size.width) - xLocation;
      xLeftM = -xLocation;

      x = -1;

      // take the first position where the window does not cover the mouse
      if (xmouseposition >= xRight && xmouseposition <= (xRight + size.width)) {
        if (xmouseposition >= xLeft && xmouseposition <= (xLeft + size.width)) {
          if (xmouseposition >= xRightM && xmouseposition <= (xRightM + size.width)) {
            if (xmouseposition >= xLeftM && xmouseposition <= (xLeftM + size.width)) {
              if ((xmouseposition + xLocation) < screen.width / 8) {
                x = screen.width / 8;
                size.width = (7 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > screen.width / 8 && (xmouseposition + xLocation) < screen.width / 4) {
                x = screen.width / 4;
                size.width = (6 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > screen.width / 4 && (xmouseposition + xLocation) < (3 * screen.width) / 8) {
                x = (3 * screen.width) / 8;
                size.width = (5 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > (3 * screen.width) / 8 && (xmouseposition + xLocation) < screen.width / 2) {
                x = screen.width / 2;
                size.width = (4 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > screen.width / 2 && (xmouseposition + xLocation) < (5 * screen.width) / 8) {
                x = 0;
                size.width = (4 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > (5 * screen.width) / 8 && (xmouseposition + xLocation) < (3 * screen.width) / 4) {
                x = 0;
                size.width = (5 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > (3 * screen.width) / 4 && (xmouseposition + xLocation) < (7 * screen.width) / 8) {
                x = 0;
                size.width = (6 * screen.width) / 8;
                vFindSolution = true;
              } else if ((xmouseposition + xLocation) > (7 * screen.width) / 8 && (xmouseposition + xLocation) < screen.width) {
                x = 0;
                size.width = (7 * screen.width) / 8;
                vFindSolution = true;
              }
            } else {

              // Candidates are panel-relative, so adding xLocation turns the chosen one into a
              // screen x.
              x = xLeftM + xLocation;
              vFindSolution = true;
            }
          } else {
            x = xRightM + xLocation;
            vFindSolution = true;
          }

        } else {
          x = xLeft + xLocation;
          vFindSolution = true;
        }
      } else {
        x = xRight + xLocation;
        vFindSolution = true;
      }


      if (vFindSolution) {
        // The window's top aligns with the entry's top on screen, or moves to the screen top when
        // it would run past the bottom.
        int y = entryBounds.y + yLocation;
        if ((y + size.height) > screen.height) {
          y = 0;
        }
        setBounds(x, y, size.width, size.height);
      }
      if (vFindSolution) {
        // show is called only while hidden, so pointer moves over an annotated entry only move and
        // resize the window.
        if (!isVisible())
          show();
      } else {
        setVisible(false);
      }
    }

    /**
     * Compute the dimension of the annotation window.
     * It check if the annotation window can be shown.
     *<p>
     *
     *@return Dimension of the annotation window
    */
    private Dimension computeSize() {
      Dimension vResult = null;

      // Width starts from the title plus 30 and height from the lines times the body font height;
      // the screen height is reduced by 30 as a margin.
      FontMetrics fm = this.getFontMetrics(annotationHeaderFont);
      int headerFontHeight = fm.getHeight();
      int width = 30 + fm.stringWidth(title);
      int height = headerFontHeight;

      fm = this.getFontMetrics(annotationFont);

      int fHeight = fm.getHeight();

      Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

      screen.height = screen.height - 30;

      int headerHeight = Math.max(20, fHeight);
      height = annotation.length * fHeight;

      // Too tall for the screen: lines are split into columns of nMaxRow rows each, rounded up.
      // Example: usable height 1000, header 20 and font height 14 give 70 rows, and 150 lines need
      // 3 columns. Width is the sum of each column's widest line plus 15, without the title, and
      // height is the full usable screen height.
      if (height + headerHeight + 5 > screen.height) {
        // split the lines into columns that fit the screen height
        int nMaxRow = (screen.height - headerHeight) / fHeight;
        int vNumCol = annotation.length / nMaxRow;
        int vResto = annotation.length % nMaxRow;
        if (vResto > 0)
          vNumCol++;
        int vPartialWidht = 0;

        width = 0;
        for (int i = 0; i < vNumCol; i++) {
          vPartialWidht = 0;
          for (int j = i * nMaxRow; (j < ((i + 1) * nMaxRow)) && (j < annotation.length); j++) {
            vPartialWidht = Math.max(vPartialWidht, fm.stringWidth(annotation[j]));
          }
          width += vPartialWidht;
        }
        width += 15;
        height = screen.height;
        vResult = new Dimension(width, height);
        return vResult;
      } else {
        // Otherwise one column: the widest line or title plus 10, and the height with padding,
        // header and 5 more.
        for (int i = 0; i < annotation.length; i++) {
          width = Math.max(width, fm.stringWidth(annotation[i]));
        }
        width += 10;
        height += 10;
        vResult = new Dimension(width, height + headerHeight + 5);
        return vResult;
      }
    }

    class AnnoPanel extends JPanel {
      /**
       * Paints into an offscreen image of the panel's size and copies it in one drawImage call.
       */
      public void paintComponent(Graphics g) {
        if (g != null) {
          int width = this.getSize().width, fHeight, height = this.getSize().height, headerFontHeight, headerFontAscent;
          int x, y;

          if (width > 0 && height > 0) {
            Image img = this.createImage(width, height);
            if (img != null) {
              Graphics gOff = img.getGraphics();
              gOff.setClip(0, 0, this.getSize().width, this.getSize().height);
              gOff.clearRect(0, 0, this.getSize().width, this.getSize().height);

              FontMetrics fm = this.getFontMetrics(annotationHeaderFont);
              headerFontHeight = fm.getHeight();
              headerFontAscent = fm.getAscent();
              width = 30 + fm.stringWidth(title);
              height = headerFontHeight;

              fm = this.getFontMetrics(annotationFont);

              fHeight = fm.getHeight();
              int ascent = fm.getAscent();

              width = this.getSize().width;
              height = this.getSize().height;

              // The header in the window is at least 26 pixels high.
              int headerHeight = Math.max(26, fHeight);
              x = 0;
              y = 0;
              //-----FILL BG-----

              gOff.setColor(annotationColor);
              gOff.fillRect(0, 0, width - 1, height - 1);

              // header
              gOff.setColor(Color.lightGray);
              gOff.fillRect(0, 0, width - 1, headerHeight);

              //-----ICON-----

              gOff.drawImage(infoImage, 3, y + headerHeight / 2 - 8, this);
              gOff.setColor(Color.black);

              // outer rect
              gOff.drawRect(0, 0, width - 1, height - 1);

              //-----TITLE-----
              gOff.setFont(annotationHeaderFont);
              gOff.drawString(title, 25, headerHeight / 2 + headerFontAscent / 2 - 2);

              y += headerHeight;
              gOff.setFont(annotationFont);

              //-----MESSAGE-----
              // split the lines into columns if they are taller than the screen
              Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
              screen.height = screen.height - 30;

              // The column decision uses the window's actual height, which computeSize set to the
              // full usable screen height in the column case; columns follow the same row split,
              // each starting below the header, with a black divider after every column but the
              // last.
              if (height + headerHeight + 5 > screen.height) {
                int nMaxRow = (screen.height - headerHeight) / fHeight;
                int vNumCol = annotation.length / nMaxRow;
                int vResto = annotation.length % nMaxRow;
                if (vResto > 0)
                  vNumCol++;
                int vPartialWidht = 0, vOffsetStart = 0, vOffsetEnd = 0;
                for (int i = 0; i < vNumCol; i++) {
                  y = headerHeight;
                  vPartialWidht = 0;
                  for (int j = i * nMaxRow; (j < ((i + 1) * nMaxRow)) && (j < annotation.length); j++) {
                    vPartialWidht = Math.max(vPartialWidht, fm.stringWidth(annotation[j]));
                  }
                  vOffsetEnd += vPartialWidht;

                  for (int j = i * nMaxRow; (j < ((i + 1) * nMaxRow)) && (j < annotation.length); j++) {
                    if (annotation[j].equals("-")) {
                      gOff.setColor(Color.white);
                      gOff.drawLine(5 + vOffsetStart, y + fHeight - 1, vOffsetEnd - 5, y + fHeight - 1);
                      gOff.setColor(Color.black);
                      gOff.drawLine(5 + vOffsetStart, y + fHeight, vOffsetEnd - 5, y + fHeight);
                    } else {
                      gOff.setColor(Color.black);
                      gOff.drawString(annotation[j], 5 + vOffsetStart, y + 5 + ascent);
                    }

                    y += fHeight;
                  }
                  if (i < vNumCol - 1) {
                    gOff.setColor(Color.black);
                    gOff.drawLine(vOffsetEnd + 5, headerHeight, vOffsetEnd + 5, y);
                  }
                  // The next column starts 5 pixels right of the current column's widest line.
                  vOffsetStart = vOffsetEnd + 5;
                }
              } else {
                for (x = 0; x < annotation.length; x++) {
                  if (annotation[x].equals("-")) {
                    gOff.setColor(Color.white);
                    gOff.drawLine(5, y + fHeight - 1, width - 5, y + fHeight - 1);
                    gOff.setColor(Color.black);
                    gOff.drawLine(5, y + fHeight, width - 5, y + fHeight);
                  } else {
                    gOff.setColor(Color.black);
                    gOff.drawString(annotation[x], 5, y + 5 + ascent);
                  }
                  y += fHeight;
                }
              }
              g.drawImage(img, 0, 0, this);
              gOff.dispose();
            }
          }
        }
      }
    }


  }

}
