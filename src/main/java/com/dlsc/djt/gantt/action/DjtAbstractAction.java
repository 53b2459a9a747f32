package com.dlsc.djt.gantt.action;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.KeyStroke;

/**
 * An action with a name, an icon, a tool tip and a key stroke. The tool bar shows its icon and
 * tool tip; the menu shows its name and takes its key stroke as the accelerator.
 */
public abstract class DjtAbstractAction extends AbstractAction {

    /**
     * An action with the given name, icon, tool tip and key stroke; icon, tool tip and key stroke
     * may be null.
     */
    public DjtAbstractAction(String name, Icon icon, String toolTipText, KeyStroke keyStroke) {
        super(name, icon);
        putValue(SHORT_DESCRIPTION, toolTipText);
        putValue(ACCELERATOR_KEY, keyStroke);
    }

    /**
     * Returns the tool tip text, or null.
     */
    public String getToolTipText() {
        return (String) getValue(SHORT_DESCRIPTION);
    }

    /**
     * Returns the key stroke, or null.
     */
    public KeyStroke getKeyStroke() {
        return (KeyStroke) getValue(ACCELERATOR_KEY);
    }
}
