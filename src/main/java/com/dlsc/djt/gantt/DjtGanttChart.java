package com.dlsc.djt.gantt;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import com.dlsc.djt.DjtComponent;
import com.dlsc.djt.DjtSystem;

/**
 * A Gantt chart: one sheet, or several sheets as the tabs of a tabbed pane, and a status line.
 */
public class DjtGanttChart extends DjtComponent {

    private DjtSheet sheet;
    private JTabbedPane tabbedPane;
    private JLabel noSheet;
    private DjtGanttStatusLine statusLine;

    /**
     * Creates a chart with one sheet.
     */
    public DjtGanttChart() {
        this(false);
    }

    /**
     * Creates a chart with one sheet, or, when multipleSheets is true, one that shows the sheets
     * added with addSheet as tabs.
     */
    public DjtGanttChart(boolean multipleSheets) {
        super(false);
        setLayout(new BorderLayout());
        if (multipleSheets) {
            tabbedPane = new JTabbedPane();
            noSheet = new JLabel(DjtSystem.getString("GANTT_CHART_NO_SHEET_DEFINED"), SwingConstants.CENTER);
            add(noSheet, BorderLayout.CENTER);
        } else {
            sheet = new DjtSheet();
            sheet.setGanttChart(this);
            add(sheet, BorderLayout.CENTER);
        }
    }

    /**
     * Adds a sheet as a tab of a chart made for several sheets.
     */
    public void addSheet(String title, DjtSheet sheet) {
        sheet.setGanttChart(this);
        if (noSheet != null) {
            remove(noSheet);
            noSheet = null;
            add(tabbedPane, BorderLayout.CENTER);
        }
        tabbedPane.addTab(title, sheet);
    }

    /**
     * Returns the shown sheet, null when there is none.
     */
    public DjtSheet getSheet() {
        if (tabbedPane != null)
            return (DjtSheet) tabbedPane.getSelectedComponent();
        return sheet;
    }

    /**
     * Returns the diagram panel of the shown sheet.
     */
    public DjtDiagramPanel getDiagramPanel() {
        DjtSheet s = getSheet();
        return s == null ? null : s.getDiagramPanel();
    }

    /**
     * Returns the tabbed pane of the sheets, null for a chart with one sheet.
     */
    public JTabbedPane getTabbedPane() {
        return tabbedPane;
    }

    public boolean isUsingMultipleSheets() {
        return tabbedPane != null;
    }

    /**
     * Keeps the status line, which then shows the mode, grid and annotation state.
     */
    public void setStatusLine(DjtGanttStatusLine sl) {
        statusLine = sl;
        sl.setGanttChart(this);
    }

    public DjtGanttStatusLine getStatusLine() {
        return statusLine;
    }

    public void setStatus(String msg) {
        setStatus(msg, false);
    }

    /**
     * Shows the message in the status line, with a warning icon when warning is true.
     */
    public void setStatus(String msg, boolean warning) {
        if (statusLine != null)
            statusLine.setStatus(msg, warning);
    }
}
