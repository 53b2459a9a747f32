/*
 * Builds a small Gantt chart demo in a window. createFrame makes one chart and nests diagrams
 * under the sheet's root diagram: Project with Design and Build, then Milestones and a Team
 * resource diagram. It fills them with entries of each kind, links entries by relations, sets the
 * time line's range and events, and wraps the chart in a frame with its menu. main only shows the
 * frame that createFrame returns.
 */
package com.dlsc.djt.example;

import java.awt.Color;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import com.dlsc.djt.gantt.DjtDiagram;
import com.dlsc.djt.gantt.DjtDiagramEntry;
import com.dlsc.djt.gantt.DjtGanttChart;
import com.dlsc.djt.gantt.DjtGanttChartFrame;
import com.dlsc.djt.gantt.DjtGanttChartMenu;
import com.dlsc.djt.gantt.DjtRelation;
import com.dlsc.djt.gantt.DjtSheet;
import com.dlsc.djt.gantt.DjtSummaryEntry;
import com.dlsc.djt.gantt.DjtTimeLine;
import com.dlsc.djt.gantt.DjtTimeLineEvent;
import com.dlsc.djt.gantt.DjtWorkPeriod;
import com.dlsc.djt.gantt.scheduling.DjtActivityEntry;
import com.dlsc.djt.gantt.scheduling.DjtCapacityEntry;
import com.dlsc.djt.gantt.scheduling.DjtEventEntry;
import com.dlsc.djt.gantt.scheduling.DjtResourceDiagram;

/**
 * A short example: a Gantt chart frame with a few diagrams and an entry of each kind. Time units
 * are hours from today 00:00.
 */
public class DjtGanttChartExample {

	/**
	 * Builds and shows the frame on the event dispatch thread, where Swing components must be
	 * created and used.
	 */
	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createFrame().setVisible(true);
			}
		});
	}

	/**
	 * Builds the example frame.
	 */
	public static DjtGanttChartFrame createFrame() {
		DjtGanttChart gc = new DjtGanttChart();
		DjtSheet sheet = gc.getSheet();

		DjtDiagram project = new DjtDiagram("Project");
		DjtDiagram design = new DjtDiagram("Design");
		DjtDiagram build = new DjtDiagram("Build");
		DjtDiagram milestones = new DjtDiagram("Milestones");
		DjtResourceDiagram team = new DjtResourceDiagram("Team");
		sheet.getRootDiagram().addChild(project);
		project.addChild(design);
		project.addChild(build);
		sheet.getRootDiagram().addChild(milestones);
		sheet.getRootDiagram().addChild(team);

		DjtActivityEntry sketch = new DjtActivityEntry("Sketch", 2, 13, 2);
		sketch.setPercentageComplete(60);
		sketch.setPercentageCompleteEditable(true);
		JPopupMenu sketchMenu = new JPopupMenu();
		sketchMenu.add(new JMenuItem("Sketch"));
		sketch.setPopupMenu(sketchMenu);
		DjtActivityEntry code = new DjtActivityEntry("Code", 16, 30, 2);
		design.addEntry(sketch);
		build.addEntry(code);
		// The summary holds sketch (units 2 to 13) and code (16 to 30), which sit in two different
		// child diagrams of Project.
		project.addEntry(new DjtSummaryEntry("Project", new DjtDiagramEntry[] { sketch, code }, true));

		// A plain entry: the last argument 2 is its drag direction, so it may be dragged in time
		// and into other rows, taking its units from the mouse at the drop.
		DjtDiagramEntry review = new DjtDiagramEntry("Review", 8, 19, 2);
		review.setBackground(Color.orange);
		review.setAnnotationTitle("Review");
		review.setAnnotation(new String[] { "Two people", "one afternoon" });
		JPopupMenu menu = new JPopupMenu();
		menu.add(new JMenuItem("Review"));
		review.setPopupMenu(menu);
		design.addEntry(review);

		DjtEventEntry release = new DjtEventEntry("Release", 33, 2);
		milestones.addEntry(release);
		new DjtRelation(sketch, code);
		new DjtRelation(code, release);

		team.addEntry(new DjtCapacityEntry("Anna", 2, 16, 2, 80));
		team.addEntry(new DjtCapacityEntry("Ben", 16, 30, 2, 120));
		build.setWorkPeriods(new DjtWorkPeriod[] { new DjtWorkPeriod(20, 26) });

		DjtTimeLine timeLine = sheet.getTimeLine();
		timeLine.addEvent(new DjtTimeLineEvent("Kick-off", 1, Color.red, true));
		// The range runs from -24 to 24 * 7 = 168 hours, one day before today through seven days
		// after.
		timeLine.setEarliestTime(-24);
		timeLine.setLatestTime(24 * 7);

		DjtGanttChartFrame frame = new DjtGanttChartFrame("DJT Gantt chart", gc);
		JMenuBar bar = new JMenuBar();
		bar.add(new DjtGanttChartMenu(gc));
		frame.setJMenuBar(bar);
		// Closing the window ends the whole application.
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(900, 500);
		return frame;
	}
}
