/*
 * Provides a status bar panel with a message label, a progress bar and three icon labels that show
 * the chart's diagram mode, whether annotations are shown and whether vertical lines are shown.
 * The components are added in a fixed order with the message label first, because the inner Layout
 * stretches component 0 over whatever width is left. setGanttChart stores the chart and hooks its
 * tabbed pane so that update() runs again on tab changes. update() reads the diagram panel's state
 * to pick the icons.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtBorder;
import com.dlsc.djt.DjtIconList;
import com.dlsc.djt.DjtSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Toolkit;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class DjtGanttStatusLine
extends JPanel
{
    /**
     * Created where it is declared, so it exists before the constructor adds it as the first
     * component.
     */
    private JLabel
        statusLabel = new JLabel(DjtSystem.getString("OK"));
    private JProgressBar
        progressBar;
    private JLabel
        modeLabel;
    private JLabel
        gridLabel;
    private JLabel
        annotationLabel;
    private DjtGanttChart
        gc;

    public DjtGanttStatusLine()
    {
        statusLabel.setBorder(new DjtBorder(false));
        statusLabel.setToolTipText(DjtSystem.
            getString("GANTT_CHART_STATUS_INFORMATION"));

        // Must be added first, because Layout gives component 0 the leftover width on the left.
        add(statusLabel);

        progressBar = new JProgressBar();

        progressBar.setBorder(new DjtBorder(false));
        progressBar.setToolTipText(DjtSystem.
            getString("GANTT_CHART_PROGRESS_BAR"));

        add(progressBar);

        // The inner Layout reads this panel's own components, so it is meant for this panel only.
        Layout
            layout = new Layout();

        setBorder(new DjtBorder());
        setLayout(layout);

        modeLabel = new JLabel("M:");
        gridLabel = new JLabel("");
        annotationLabel = new JLabel("");

        // Puts the "M:" text to the left of the mode icon that update() sets.
        modeLabel.setHorizontalTextPosition(SwingConstants.LEFT);

        modeLabel.setBorder(new DjtBorder(false));
        gridLabel.setBorder(new DjtBorder(false));
        annotationLabel.setBorder(new DjtBorder(false));

        modeLabel.setToolTipText(DjtSystem.getString("STATUS_LINE_MODE"));
        gridLabel.setToolTipText(DjtSystem.getString("STATUS_GRID"));
        annotationLabel.setToolTipText(DjtSystem.getString("STATUS_ANNOTATION"));

        add(modeLabel);
        add(gridLabel);
        add(annotationLabel);
    }

    public JLabel getGridLabel()
    {
        return gridLabel;
    }

    public JLabel getAnnotationLabel()
    {
        return annotationLabel;
    }

    public JLabel getModeLabel()
    {
        return modeLabel;
    }

    /**
     * The chart must be non-null, because its tabbed pane is read at once. Each call registers one
     * more anonymous listener and removes none.
     */
    protected void setGanttChart(DjtGanttChart gc)
    {
        this.gc = gc;

        JTabbedPane
            pane = gc.getTabbedPane();

        if (pane != null)
        {
            pane.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    update();
                }
            });
        }

        update();
    }

    /**
     * Does nothing until a chart is set. Index 29 serves as the "off" icon for annotations and
     * grid, and for all three labels when there is no diagram panel.
     */
    public void update()
    {
        if (gc != null)
        {
            if (gc.getDiagramPanel() != null)
            {
                // mode values of the diagram panel mapped to their icons
                switch (gc.getDiagramPanel().getMode())
                {
                    case DjtDiagramPanel.ARROW:
                        modeLabel.setIcon(DjtIconList.getIcon(0));
                        break;

                    case DjtDiagramPanel.RECTANGLE:
                        modeLabel.setIcon(DjtIconList.getIcon(1));
                        break;

                    case DjtDiagramPanel.MOVE:
                        modeLabel.setIcon(DjtIconList.getIcon(2));
                        break;

                    case DjtDiagramPanel.RESIZE:
                        modeLabel.setIcon(DjtIconList.getIcon(3));
                        break;

                    case DjtDiagramPanel.LINK:
                        modeLabel.setIcon(DjtIconList.getIcon(4));
                        break;
                }

                if (gc.getDiagramPanel().isShowingAnnotations())
                    annotationLabel.setIcon(DjtIconList.getIcon(14));
                else
                    annotationLabel.setIcon(DjtIconList.getIcon(29));

                if (gc.getDiagramPanel().isShowingVerticalLines())
                    gridLabel.setIcon(DjtIconList.getIcon(8));
                else
                    gridLabel.setIcon(DjtIconList.getIcon(29));
            }
            else
            {
                modeLabel.setIcon(DjtIconList.getIcon(29));
                annotationLabel.setIcon(DjtIconList.getIcon(29));
                gridLabel.setIcon(DjtIconList.getIcon(29));
            }
        }
    }

    public JLabel getStatusLabel()
    {
        return statusLabel;
    }

    public JProgressBar getProgressBar()
    {
        return progressBar;
    }

    /**
     * When value equals max, the bar is reset to 0..0 with value 0, which empties it. For example,
     * (0, 10, 4) shows 40 percent, while (0, 10, 10) shows an empty bar.
     */
    public void setProgress(int min, int max, int value)
    {
        progressBar.setMinimum(min);
        progressBar.setMaximum(max);
        progressBar.setValue(value);

        if (value == max)
        {
            progressBar.setMinimum(0);
            progressBar.setMaximum(0);
            progressBar.setValue(0);
        }

        progressBar.repaint();
    }

    public void setStatus(String msg)
    {
        setStatus(msg, false);
    }

    /**
     * A null message clears the text, and any other message is shown after one leading space. A
     * warning adds icon 28 and a system beep; otherwise the icon is removed.
     */
    public void setStatus(String msg, boolean warning)
    {
        if (msg != null)
            statusLabel.setText(" " + msg);
        else
            statusLabel.setText("");

        if (warning)
        {
            statusLabel.setIcon(DjtIconList.getIcon(28));
            Toolkit.getDefaultToolkit().beep();
        }
        else
            statusLabel.setIcon(null);

        statusLabel.repaint();
    }

    /**
     * Places the components in one row, GAP pixels apart and GAP pixels from the top and bottom.
     */
    class Layout
    implements LayoutManager
    {
        private static final int
            GAP = 5;

        public void addLayoutComponent(String name, Component comp)
        {
        }

        public void removeLayoutComponent(Component comp)
        {
        }

        /**
         * Sums the preferred widths of visible components, each plus GAP, and takes the tallest
         * height plus GAP above and below. For example, visible widths 100 and 50 with height 20
         * give 160 x 30.
         */
        public Dimension preferredLayoutSize(Container target)
        {
            int
                width = 0,
                height = 0,
                i, count;
            Component[]
                comps = target.getComponents();

            if (comps != null)
            {
                count = comps.length;

                for ( i = 0; i < count; i++)
                {
                    if (comps[i].isVisible())
                    {
                        width += comps[i].getPreferredSize().width + GAP;
                        height = Math.max(height, comps[i].getPreferredSize().
                            height);
                    }
                }
            }

            return new Dimension(width, height+(GAP*2));
        }

        /**
         * The panel never asks for less than its preferred size.
         */
        public Dimension minimumLayoutSize(Container target)
        {
            return preferredLayoutSize(target);
        }

        // lays out all but the first component from the right edge,
        // the first one (the status label) takes the remaining space
        public void layoutContainer(Container target)
        {
            // Reads the enclosing status line's components, which are the target's, since this
            // layout is installed only there.
            Component[]
                comps = getComponents();
            int
                x, pw, i, count, ph;

            if (comps != null)
            {
                // Works from the right edge inward. For a panel 400 wide with two trailing widths
                // of 50 and 100, they land at x=345 and x=240. x ends at 235, so the label spans
                // from 5 to 235.
                x = target.getSize().width-GAP;
                count = comps.length;
                ph = target.getSize().height-(GAP*2);

                for ( i = count-1; i >= 1; i--)
                {
                    if (comps[i].isVisible())
                    {
                        pw = comps[i].getPreferredSize().width;
                        comps[i].setBounds(x-pw, GAP, pw, ph);
                        x -= pw+GAP;
                    }
                }

                // The label is placed even when hidden. Its width x-GAP becomes negative if the
                // other components are wider than the panel.
                comps[0].setBounds(GAP, GAP, x-GAP, ph);
            }
        }
    }
}
