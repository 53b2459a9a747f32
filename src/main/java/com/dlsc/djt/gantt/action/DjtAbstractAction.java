package com.dlsc.djt.gantt.action;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action with a name, an icon, a tool tip and a key stroke.
 */
public abstract class DjtAbstractAction extends AbstractAction {

	public DjtAbstractAction(String name, Icon icon, String toolTipText, KeyStroke keyStroke) {
		super(name, icon);
		putValue(SHORT_DESCRIPTION, toolTipText);
		putValue(ACCELERATOR_KEY, keyStroke);
	}

	public String getToolTipText() {
		return (String) getValue(SHORT_DESCRIPTION);
	}

	public KeyStroke getKeyStroke() {
		return (KeyStroke) getValue(ACCELERATOR_KEY);
	}
}
