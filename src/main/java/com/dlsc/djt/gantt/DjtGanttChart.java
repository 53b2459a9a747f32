package com.dlsc.djt.gantt;

import javax.swing.JTabbedPane;

import com.dlsc.djt.DjtComponent;

/**
 * A Gantt chart: one or more sheets and a status line.
 */
public class DjtGanttChart extends DjtComponent {

	public DjtSheet getSheet() { return null; }
	public DjtDiagramPanel getDiagramPanel() { return null; }
	public JTabbedPane getTabbedPane() { return null; }
	public boolean isUsingMultipleSheets() { return false; }
	public void setStatusLine(DjtGanttStatusLine sl) { }
	public DjtGanttStatusLine getStatusLine() { return null; }
	public void setStatus(String msg) { }
	public void setStatus(String msg, boolean warning) { }
}
