package com.dlsc.djt.gantt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import com.dlsc.djt.util.DjtSortable;

/**
 * An entry of a diagram: a span of time units drawn in the diagram's row.
 */
public class DjtDiagramEntry extends JComponent implements DjtSortable {

	protected DjtDiagram diagram;
	protected DjtTimeLine timeLine;
	protected Insets insets = new Insets(0, 0, 0, 0);

	public DjtDiagramEntry(long startUnit, long endUnit) {
	}

	public DjtDiagramEntry(Calendar startTime, Calendar endTime) {
	}

	public DjtDiagramEntry(String name, long startUnit, long endUnit) {
	}

	public DjtDiagramEntry(String name, long startUnit, long endUnit, int dragDirection) {
	}

	public DjtDiagramEntry(String name, Calendar startTime, Calendar endTime, int dragDirection) {
	}

	public int compareTo(DjtSortable s) {
		return 0;
	}

	public long getStartUnit() {
		return 0;
	}

	public long getEndUnit() {
		return 0;
	}

	public Calendar getStartTime() {
		return null;
	}

	public Calendar getEndTime() {
		return null;
	}

	public void setValues(long startUnit, long endUnit) {
		setValues(startUnit, endUnit, true);
	}

	public void setValues(long startUnit, long endUnit, boolean fireEvent) {
	}

	protected void setTimeLine(DjtTimeLine timeLine) {
		this.timeLine = timeLine;
	}

	protected void setDiagram(DjtDiagram diagram) {
		this.diagram = diagram;
	}

	public DjtDiagram getDiagram() {
		return diagram;
	}

	public DjtDiagramPanel getDiagramPanel() {
		return diagram == null ? null : diagram.getDiagramPanel();
	}

	public int getDragDirection() {
		return 3;
	}

	public void setDragDirection(int dragDirection) {
	}

	public boolean isDraggable() {
		return false;
	}

	public boolean isResizable() {
		return true;
	}

	public boolean isSelectable() {
		return true;
	}

	public boolean isSelected() {
		return false;
	}

	public void select() {
	}

	public void deselect() {
	}

	public boolean isHighlighted() {
		return false;
	}

	protected void paint(Graphics g, int x, int y, int w, int h) {
	}

	protected void paintContent(Graphics g, int x, int y, int w, int h) {
	}

	protected void paintHighlight(Graphics g, int x, int y, int w, int h) {
	}

	public DjtDiagramEntryBounds getEntryBounds() {
		return new DjtDiagramEntryBounds(this, getX(), getY(), getWidth(), getHeight());
	}

	public Insets getInsets() {
		return insets;
	}

	public String getLabel() {
		return null;
	}

	public void setLabel(String label) {
	}

	public Color getTextSelectionColor() {
		return null;
	}

	public int getTimeUnitStart(long unit) {
		return timeLine.getTimeUnitStart(unit);
	}

	public int getTimeUnitEnd(long unit) {
		return timeLine.getTimeUnitEnd(unit);
	}

	public String getStatusMessage() {
		return getName();
	}

	public String[] getAnnotation() {
		return null;
	}

	public String getAnnotationTitle() {
		return null;
	}

	public JPopupMenu getPopupMenu() {
		return null;
	}

	public void fireStateChanged() {
	}

	public void setEventEnabled(boolean enabled) {
	}

	public void processMouseEvent(MouseEvent e) {
		super.processMouseEvent(e);
	}

	public void processMouseMotionEvent(MouseEvent e) {
		super.processMouseMotionEvent(e);
	}

	public void addRelation(DjtRelation relation) {
	}

	public void removeRelation(DjtRelation relation) {
	}

	public Vector getRelations() {
		return null;
	}

	public long getLinkSupportAsSource() {
		return 0;
	}

	public long getLinkSupportAsTarget() {
		return 0;
	}

	public boolean isLinkable() {
		return false;
	}

	public void addSummaryEntry(DjtSummaryEntry entry) {
	}

	public void removeSummaryEntry(DjtSummaryEntry entry) {
	}

	public void destroy() {
	}

	public void repaint() {
	}
}
