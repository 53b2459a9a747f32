package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.util.DjtSortable;

/**
 * An entry of a diagram: a span of time units drawn in the diagram's row. It is a component that
 * is never added to a container; the diagram panel hands it the mouse events over it. Entries
 * are ordered by their start unit.
 */
public class DjtDiagramEntry extends JComponent implements DjtSortable {

    /** Pixels from an edge within which RESIZE mode shows a resize cursor. */
    private static final int EDGE = 3;

    protected DjtDiagram diagram;
    protected DjtTimeLine timeLine;
    /**
     * Distances of the drawn shape from the area the entry is painted in; the entry kinds set
     * them while they paint.
     */
    protected Insets insets = new Insets(0, 0, 0, 0);

    private long startUnit;
    private long endUnit;
    /**
     * Times of an entry made from Calendars, turned into units whenever a time line is set. Both
     * are dropped once units are set, so the times then come from the time line.
     */
    private Calendar startTime;
    private Calendar endTime;
    private int dragDirection = 3;
    private boolean selected;
    private boolean highlighted;
    private boolean eventEnabled = true;
    private String label;
    private String ttt;
    private String[] annotation;
    private String annotationTitle;
    private JPopupMenu popupMenu;
    private Vector relations = new Vector();
    private Vector summaries = new Vector();
    private long linkSupportAsSource = 2 | 4 | 8 | 16;
    private long linkSupportAsTarget = 2 | 4 | 8 | 16;

    /**
     * Creates an entry over the given units.
     */
    public DjtDiagramEntry(long startUnit, long endUnit) {
        this(null, startUnit, endUnit, 3);
    }

    /**
     * Creates an entry over the given times, placed once it gets a time line.
     */
    public DjtDiagramEntry(Calendar startTime, Calendar endTime) {
        this(null, startTime, endTime, 3);
    }

    /**
     * Creates a named entry over the given units.
     */
    public DjtDiagramEntry(String name, long startUnit, long endUnit) {
        this(name, startUnit, endUnit, 3);
    }

    /**
     * Creates a named entry over the given units with a drag direction (see setDragDirection).
     */
    public DjtDiagramEntry(String name, long startUnit, long endUnit, int dragDirection) {
        setName(name);
        this.startUnit = startUnit;
        this.endUnit = endUnit;
        this.dragDirection = dragDirection;
    }

    /**
     * Creates a named entry over the given times with a drag direction (see setDragDirection).
     */
    public DjtDiagramEntry(String name, Calendar startTime, Calendar endTime, int dragDirection) {
        this(name, DjtWorkPeriod.UNDEF_START, DjtWorkPeriod.UNDEF_END, dragDirection);
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Orders entries by their start unit.
     */
    public int compareTo(DjtSortable s) {
        long a = getStartUnit();
        long b = ((DjtDiagramEntry) s).getStartUnit();
        return a < b ? -1 : (a > b ? 1 : 0);
    }

    /**
     * Returns the first time unit of the entry.
     */
    public long getStartUnit() {
        return startUnit;
    }

    /**
     * Returns the last time unit of the entry.
     */
    public long getEndUnit() {
        return endUnit;
    }

    /**
     * Returns the start time: the one it was made with, else the time line's time of the start
     * unit (null without a time line).
     */
    public Calendar getStartTime() {
        if (startTime != null || timeLine == null)
            return startTime;
        return timeLine.getTime(startUnit);
    }

    /**
     * Returns the end time: the one it was made with, else the time line's time of the end unit
     * (null without a time line).
     */
    public Calendar getEndTime() {
        if (endTime != null || timeLine == null)
            return endTime;
        return timeLine.getTime(endUnit);
    }

    /**
     * Sets both units and fires a state change.
     */
    public void setValues(long startUnit, long endUnit) {
        setValues(startUnit, endUnit, true);
    }

    /**
     * Sets both units, keeps the diagram's entries sorted, repaints the entry and the summaries
     * that hold it, and fires a state change when fireEvent is true.
     */
    public void setValues(long startUnit, long endUnit, boolean fireEvent) {
        this.startUnit = startUnit;
        this.endUnit = endUnit;
        startTime = null;
        endTime = null;
        if (diagram != null)
            diagram.sort();
        repaint();
        for (int i = 0; i < summaries.size(); i++)
            ((DjtSummaryEntry) summaries.elementAt(i)).repaint();
        if (fireEvent)
            fireStateChanged();
    }

    /**
     * Sets the time line; an entry made from times takes its units from it.
     */
    protected void setTimeLine(DjtTimeLine timeLine) {
        this.timeLine = timeLine;
        if (timeLine != null && startTime != null) {
            startUnit = timeLine.getTimeUnit(startTime);
            endUnit = timeLine.getTimeUnit(endTime);
        }
    }

    /**
     * Sets the diagram that holds the entry.
     */
    protected void setDiagram(DjtDiagram diagram) {
        this.diagram = diagram;
    }

    /**
     * Returns the diagram that holds the entry, or null.
     */
    public DjtDiagram getDiagram() {
        return diagram;
    }

    /**
     * Returns the panel of its diagram, null outside a diagram.
     */
    public DjtDiagramPanel getDiagramPanel() {
        return diagram == null ? null : diagram.getDiagramPanel();
    }

    /**
     * Returns how the entry may be dragged: 0 in time within its row, 1 and 2 in time and into
     * other rows (at the drop, 1 keeps the units of the last drag step and 2 takes them from the
     * mouse), 3 not at all.
     */
    public int getDragDirection() {
        return dragDirection;
    }

    /**
     * Sets how the entry may be dragged (see getDragDirection).
     */
    public void setDragDirection(int dragDirection) {
        this.dragDirection = dragDirection;
    }

    /**
     * Returns true when the drag direction allows a drag.
     */
    public boolean isDraggable() {
        return dragDirection >= 0 && dragDirection <= 2;
    }

    /**
     * Returns true: entries may be resized.
     */
    public boolean isResizable() {
        return true;
    }

    /**
     * Returns true: entries may be selected.
     */
    public boolean isSelectable() {
        return true;
    }

    /**
     * Returns true when the entry is selected.
     */
    public boolean isSelected() {
        return selected;
    }

    /**
     * Selects the entry, which then paints highlighted.
     */
    public void select() {
        selected = true;
        repaint();
    }

    /**
     * Deselects the entry.
     */
    public void deselect() {
        selected = false;
        repaint();
    }

    /**
     * Returns true when the entry was last painted highlighted.
     */
    public boolean isHighlighted() {
        return highlighted;
    }

    /**
     * Paints the entry into the given part of its row: highlighted when selected, else its
     * content, then its label right of it. The bounds become the painted part less the insets
     * the drawing set.
     */
    protected void paint(Graphics g, int x, int y, int w, int h) {
        highlighted = isSelected();
        if (highlighted)
            paintHighlight(g, x, y, w, h);
        else
            paintContent(g, x, y, w, h);
        setBounds(x + insets.left, y + insets.top, w - insets.left - insets.right, h - insets.top - insets.bottom);
        if (label != null) {
            g.setColor(getForeground() != null ? getForeground() : Color.black);
            FontMetrics fm = g.getFontMetrics();
            g.drawString(label, getX() + getWidth() + 3, y + (h + fm.getAscent() - fm.getDescent()) / 2);
        }
    }

    /**
     * Paints a box in the background colour framed in the foreground colour (black when none is
     * set).
     */
    protected void paintContent(Graphics g, int x, int y, int w, int h) {
        if (getBackground() != null) {
            g.setColor(getBackground());
            g.fillRect(x, y, w, h);
        }
        g.setColor(getForeground() != null ? getForeground() : Color.black);
        g.drawRect(x, y, w - 1, h - 1);
    }

    /**
     * Paints the content with a frame in the highlight colour around the drawn shape.
     */
    protected void paintHighlight(Graphics g, int x, int y, int w, int h) {
        paintContent(g, x, y, w, h);
        g.setColor(DjtSystem.getHighlight());
        g.drawRect(x + insets.left, y + insets.top, w - 1 - insets.left - insets.right, h - 1 - insets.top - insets.bottom);
    }

    /**
     * Returns the last painted bounds, which the diagram uses for hit tests.
     */
    public DjtDiagramEntryBounds getEntryBounds() {
        return new DjtDiagramEntryBounds(this, getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Returns the insets the last painting set.
     */
    public Insets getInsets() {
        return insets;
    }

    /**
     * Returns the text painted right of the entry, or null.
     */
    public String getLabel() {
        return label;
    }

    /**
     * Sets the text painted right of the entry, or null for none.
     */
    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Returns the table's colour of selected text.
     */
    public Color getTextSelectionColor() {
        return getDiagramPanel().getTable().getTextSelectionColor();
    }

    /**
     * Returns the x pixel where the unit starts on the time line.
     */
    public int getTimeUnitStart(long unit) {
        return timeLine.getTimeUnitStart(unit);
    }

    /**
     * Returns the x pixel where the unit ends on the time line.
     */
    public int getTimeUnitEnd(long unit) {
        return timeLine.getTimeUnitEnd(unit);
    }

    /**
     * Sets the tool tip; null gives the default one.
     */
    public void setToolTipText(String text) {
        ttt = text;
    }

    /**
     * Returns the tool tip set, else the name with the entry's start and end.
     */
    public String getToolTipText() {
        return ttt != null ? ttt : fromTo();
    }

    /**
     * Returns the name with the entry's start and end as the time line writes them.
     */
    public String getStatusMessage() {
        return fromTo();
    }

    private String fromTo() {
        String s = DjtSystem.getMessage("DIAGRAM_ENTRY_FROM_TO", new Object[] { timeLine.getString(getStartUnit()), timeLine.getString(getEndUnit()) });
        return getName() != null ? getName() + ": " + s : s;
    }

    /**
     * Returns the lines the panel shows as annotation, or null.
     */
    public String[] getAnnotation() {
        return annotation;
    }

    /**
     * Sets the lines of the annotation.
     */
    public void setAnnotation(String[] annotation) {
        this.annotation = annotation;
    }

    /**
     * Returns the title of the annotation, or null for the default one.
     */
    public String getAnnotationTitle() {
        return annotationTitle;
    }

    /**
     * Sets the title of the annotation.
     */
    public void setAnnotationTitle(String title) {
        annotationTitle = title;
    }

    /**
     * Returns the popup menu of the entry, or null.
     */
    public JPopupMenu getPopupMenu() {
        return popupMenu;
    }

    /**
     * Sets the menu the panel shows on a popup click over the entry.
     */
    public void setPopupMenu(JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    /**
     * Adds a listener to the changes of the entry.
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Removes a change listener.
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * Sends a ChangeEvent from this entry to its change listeners, unless events are disabled.
     */
    public void fireStateChanged() {
        if (eventEnabled) {
            ChangeListener[] l = (ChangeListener[]) listenerList.getListeners(ChangeListener.class);
            ChangeEvent e = new ChangeEvent(this);
            for (int i = 0; i < l.length; i++)
                l[i].stateChanged(e);
        }
    }

    /**
     * Enables or disables fireStateChanged.
     */
    public void setEventEnabled(boolean enabled) {
        eventEnabled = enabled;
    }

    /**
     * Hands the event to the entry's mouse listeners; when the mouse leaves the entry in ARROW,
     * MOVE or RESIZE mode, the panel gets the default cursor again.
     */
    public void processMouseEvent(MouseEvent e) {
        super.processMouseEvent(e);
        DjtDiagramPanel dp = getDiagramPanel();
        if (e.getID() == MouseEvent.MOUSE_EXITED && dp != null) {
            int mode = dp.getMode();
            if (mode == DjtDiagramPanel.ARROW || mode == DjtDiagramPanel.MOVE || mode == DjtDiagramPanel.RESIZE)
                dp.setPanelCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        }
    }

    /**
     * Hands the event to the entry's mouse motion listeners and, on a move, sets the panel's
     * cursor: in MOVE mode the move cursor over a draggable entry, in RESIZE mode a resize cursor
     * near the left or right edge, else the default one.
     */
    public void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        DjtDiagramPanel dp = getDiagramPanel();
        if (e.getID() != MouseEvent.MOUSE_MOVED || dp == null)
            return;
        int type = Cursor.DEFAULT_CURSOR;
        switch (dp.getMode()) {
            case DjtDiagramPanel.ARROW:
                break;
            case DjtDiagramPanel.MOVE:
                if (isDraggable())
                    type = Cursor.MOVE_CURSOR;
                break;
            case DjtDiagramPanel.RESIZE:
                Rectangle r = getBounds();
                if (e.getX() <= r.x + EDGE)
                    type = Cursor.W_RESIZE_CURSOR;
                else if (e.getX() >= r.x + r.width - 1 - EDGE)
                    type = Cursor.E_RESIZE_CURSOR;
                break;
            default:
                return;
        }
        if (dp.getCursor().getType() != type)
            dp.setPanelCursor(Cursor.getPredefinedCursor(type));
    }

    /**
     * Adds a relation that starts or ends at this entry.
     */
    public void addRelation(DjtRelation relation) {
        relations.addElement(relation);
    }

    /**
     * Removes a relation of this entry.
     */
    public void removeRelation(DjtRelation relation) {
        relations.removeElement(relation);
    }

    /**
     * Returns the relations that start or end at this entry.
     */
    public Vector getRelations() {
        return relations;
    }

    /**
     * Returns the handle places where relations may start: a mask of 2 top, 4 left, 8 bottom,
     * 16 right, 32 top left, 64 top right, 128 bottom left, 256 bottom right, 512 centre. The
     * four sides by default.
     */
    public long getLinkSupportAsSource() {
        return linkSupportAsSource;
    }

    /**
     * Sets the handle places where relations may start.
     */
    public void setLinkSupportAsSource(long mask) {
        linkSupportAsSource = mask;
    }

    /**
     * Returns the handle places where relations may end (see getLinkSupportAsSource).
     */
    public long getLinkSupportAsTarget() {
        return linkSupportAsTarget;
    }

    /**
     * Sets the handle places where relations may end.
     */
    public void setLinkSupportAsTarget(long mask) {
        linkSupportAsTarget = mask;
    }

    /**
     * Returns true when relations may start or end at this entry.
     */
    public boolean isLinkable() {
        return linkSupportAsSource != 0 || linkSupportAsTarget != 0;
    }

    /**
     * Keeps a summary that holds this entry; it repaints when the entry changes.
     */
    public void addSummaryEntry(DjtSummaryEntry entry) {
        summaries.addElement(entry);
    }

    /**
     * Forgets a summary that no longer holds this entry.
     */
    public void removeSummaryEntry(DjtSummaryEntry entry) {
        summaries.removeElement(entry);
    }

    /**
     * Destroys the entry's relations and removes it from its diagram.
     */
    public void destroy() {
        DjtRelation[] r = new DjtRelation[relations.size()];
        relations.copyInto(r);
        for (int i = 0; i < r.length; i++)
            r[i].destroy();
        if (diagram != null)
            diagram.removeEntry(this);
    }

    /**
     * Repaints the entry's diagram.
     */
    public void repaint() {
        if (diagram != null)
            diagram.repaint();
    }

    /**
     * Updates the look of the popup menu.
     */
    public void updateUI() {
        if (popupMenu != null)
            popupMenu.updateUI();
    }
}
