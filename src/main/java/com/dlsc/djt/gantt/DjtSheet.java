package com.dlsc.djt.gantt;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.gantt.action.DjtAbstractAction;
import com.dlsc.djt.gantt.action.DjtSeparatorAction;
import com.dlsc.djt.table.DjtTable;
import com.dlsc.djt.table.DjtTableAdapter;
import com.dlsc.djt.table.DjtTableEntry;

/**
 * One page of a Gantt chart: the table of diagrams on the left, the time line on top and the
 * diagram panel under it. Diagrams are added under the root diagram.
 */
public class DjtSheet extends DjtComponent {

    private DjtGanttChart gc;
    private DjtTimeLine timeLine;
    private DjtDiagram root;
    private DjtTable table;
    private DjtDiagramPanel panel;
    private DjtDropInterface dropInterface;
    private Vector dropListeners = new Vector();
    private Vector resizeListeners = new Vector();
    private Action[] actions;

    /**
     * Creates a sheet with its table, time line and diagram panel.
     */
    public DjtSheet() {
        super(false);
        timeLine = new DjtTimeLine();
        root = new DjtDiagram();
        table = new DjtTable(root);
        panel = new DjtDiagramPanel(timeLine, table, this);
        root.setDiagramPanel(panel);
        root.setTimeLine(timeLine);
        table.addTableListener(new DjtTableAdapter() {
            public void tableEntriesChange(DjtTableEntry[] entries) {
                panel.repaint();
            }
        });

        JPanel right = new JPanel(new BorderLayout());
        right.add(timeLine, BorderLayout.NORTH);
        right.add(panel, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(table, BorderLayout.WEST);
        add(right, BorderLayout.CENTER);

        actions = new Action[] {
            new ModeAction("ARROW", 0, DjtDiagramPanel.ARROW, 'A'),
            new ModeAction("RECTANGLE", 1, DjtDiagramPanel.RECTANGLE, 'R'),
            new ModeAction("MOVE", 2, DjtDiagramPanel.MOVE, 'M'),
            new ModeAction("RESIZE", 3, DjtDiagramPanel.RESIZE, 'S'),
            new ModeAction("LINK", 4, DjtDiagramPanel.LINK, 'L'),
            new DjtSeparatorAction(),
            new DjtAbstractAction(DjtSystem.getString("ACTION_SELECT_ALL"), null,
                    DjtSystem.getString("GANTT_TOOLBAR_SELECT_ALL"), KeyStroke.getKeyStroke('A', InputEvent.CTRL_MASK)) {
                public void actionPerformed(ActionEvent e) {
                    panel.selectAllEntries();
                }
            },
            new DjtAbstractAction(DjtSystem.getString("ACTION_DESELECT_ALL"), null,
                    DjtSystem.getString("GANTT_TOOLBAR_DESELECT_ALL"), null) {
                public void actionPerformed(ActionEvent e) {
                    panel.deselectAllEntries();
                }
            },
            new DjtSeparatorAction(),
            new DjtAbstractAction(DjtSystem.getString("ACTION_ANNOTATION"), DjtIconList.getIcon(14),
                    DjtSystem.getString("GANTT_TOOLBAR_ANNOTATIONS"), null) {
                public void actionPerformed(ActionEvent e) {
                    panel.showAnnotations(!panel.isShowingAnnotations());
                }
            },
            new DjtAbstractAction(DjtSystem.getString("ACTION_GRID"), DjtIconList.getIcon(8),
                    DjtSystem.getString("GANTT_TOOLBAR_VERTICAL_LINES"), null) {
                public void actionPerformed(ActionEvent e) {
                    panel.showVerticalLines(!panel.isShowingVerticalLines());
                }
            },
        };
    }

    /**
     * Returns the root diagram, under which the diagrams of this sheet are added.
     */
    public DjtDiagram getRootDiagram() {
        return root;
    }

    public DjtTable getTable() {
        return table;
    }

    public DjtTimeLine getTimeLine() {
        return timeLine;
    }

    public DjtDiagramPanel getDiagramPanel() {
        return panel;
    }

    /**
     * Gives this sheet and its panel to a chart.
     */
    void setGanttChart(DjtGanttChart gc) {
        this.gc = gc;
        panel.setGanttChart(gc);
    }

    public DjtGanttChart getGanttChart() {
        return gc;
    }

    /**
     * Returns the actions that the tool bar and the menu show.
     */
    public Action[] getActions() {
        return actions;
    }

    public DjtDropInterface getDropInterface() {
        return dropInterface;
    }

    /**
     * Sets what decides where dragged entries may be dropped; null accepts every drop.
     */
    public void setDropInterface(DjtDropInterface dropInterface) {
        this.dropInterface = dropInterface;
    }

    public void addDropListener(DjtDropListener l) {
        dropListeners.addElement(l);
    }

    public void addResizeListener(DjtResizeListener l) {
        resizeListeners.addElement(l);
    }

    /**
     * Hands the event to each drop listener.
     */
    public void fireDropEvent(DjtDropEvent e) {
        for (int i = 0; i < dropListeners.size(); i++)
            ((DjtDropListener) dropListeners.elementAt(i)).entryDropped(e);
    }

    /**
     * Hands the event to each resize listener.
     */
    public void fireResizeEvent(DjtResizeEvent e) {
        for (int i = 0; i < resizeListeners.size(); i++)
            ((DjtResizeListener) resizeListeners.elementAt(i)).entryResized(e);
    }

    /**
     * Switches the panel to one of its modes.
     */
    class ModeAction extends DjtAbstractAction {

        private int mode;

        ModeAction(String name, int icon, int mode, char key) {
            super(DjtSystem.getString("ACTION_" + name), DjtIconList.getIcon(icon),
                    DjtSystem.getString("GANTT_TOOLBAR_" + name), KeyStroke.getKeyStroke(key, InputEvent.ALT_MASK));
            this.mode = mode;
        }

        public void actionPerformed(ActionEvent e) {
            panel.setMode(mode);
        }
    }
}
