package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;

/**
 * An entry was dropped, maybe into another diagram.
 */
public class DjtDropEvent {

	public DjtDropEvent(DjtDiagramEntry entry, DjtDiagram source, DjtDiagram target, long oldStartUnit, long oldEndUnit, long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
	}
}
