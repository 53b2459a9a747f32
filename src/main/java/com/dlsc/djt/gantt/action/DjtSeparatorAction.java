package com.dlsc.djt.gantt.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks a separator in a list of actions; it does nothing.
 */
public class DjtSeparatorAction extends AbstractAction {

	public void actionPerformed(ActionEvent e) {
	}
}
