package com.dlsc.djt.gantt.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Marks a separator in a sheet's list of actions: the tool bar and the menu put a separator
 * where they find one. It does nothing itself.
 */
public class DjtSeparatorAction extends AbstractAction {

    /**
     * Does nothing.
     */
    public void actionPerformed(ActionEvent e) {
    }
}
