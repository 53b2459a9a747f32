package com.dlsc.djt.gantt;

import javax.swing.Action;

import com.dlsc.djt.DjtComponent;

/**
 * One page of a Gantt chart: a table, a time line and a diagram panel.
 */
public class DjtSheet extends DjtComponent {

	public DjtGanttChart getGanttChart() { return null; }
	public Action[] getActions() { return new Action[0]; }
	public DjtDropInterface getDropInterface() { return null; }
	public void fireDropEvent(DjtDropEvent e) { }
	public void fireResizeEvent(DjtResizeEvent e) { }
}
