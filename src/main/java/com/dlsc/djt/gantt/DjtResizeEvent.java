package com.dlsc.djt.gantt;

import java.awt.event.MouseEvent;

/**
 * An entry was resized.
 */
public class DjtResizeEvent {

	public DjtResizeEvent(DjtDiagramEntry entry, long oldStartUnit, long oldEndUnit, long newStartUnit, long newEndUnit, MouseEvent mouseEvent) {
	}
}
