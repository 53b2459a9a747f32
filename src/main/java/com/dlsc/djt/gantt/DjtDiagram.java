/*
 * One row of a time-line chart: it holds time-ordered bars called entries, plus a separate array
 * of selection bars, and paints both along with work-period hatching and drag-and-drop feedback.
 * Every bar added is attached to this row and to the shared time line. Entries are re-sorted after
 * each change, because the binary searches by start unit and the early loop exits in paint depend
 * on that order. The diagram panel and time line set on a row are pushed down to every child row.
 * paint rebuilds entryBounds and lastPeriods, and the pixel hit tests and the tooltip read those,
 * so they reflect only the most recent paint.
 */
package com.dlsc.djt.gantt;

import com.dlsc.djt.DjtSystem;
import com.dlsc.djt.table.DjtTableEntry;
import com.dlsc.djt.util.DjtSort;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class DjtDiagram extends DjtTableEntry {

    /**
     * Shared across all instances and bumped by the no-argument constructor, so each unnamed
     * diagram gets a distinct numbered default name.
     */
    private static int noNameCounter = 0;
    private DjtDiagramPanel diagramPanel = null;
    /**
     * Kept sorted through DjtSort.qsort after every change; getEntryIndex and getEntry(long)
     * search it by start unit, and it is null rather than empty once the last entry is removed.
     */
    protected DjtDiagramEntry[] entries;
    /**
     * Selection bars, kept apart from entries and sorted on every addSelection, because paint
     * stops at the first selection that starts after the visible range.
     */
    protected DjtDiagramEntry[] selections;
    protected DjtTimeLine timeLine;
    private JPopupMenu popupMenu = null;
    /**
     * Explicit tooltip text; when it is non-null it overrides the period-based lookup in
     * getToolTipText.
     */
    private String ttt;
    /**
     * Bounds of the entries drawn by the last paint, in paint order; getEntry(int, int) and
     * getEntries(int, int) scan this list, so it stays empty until paint has run.
     */
    private Vector entryBounds;
    /**
     * Fixed periods; when non-null they take precedence over periods computed from workCalendar.
     */
    private DjtWorkPeriod[] workPeriods;
    private DjtWorkCalendar workCalendar;
    private boolean showWorkCalendar = true;
    /**
     * The periods used by the most recent paint, whether fixed or computed, kept so a later mouse
     * position can be matched to one of them.
     */
    private DjtWorkPeriod[] lastPeriods;
    /**
     * When true, paint draws from index 0 instead of binary-searching for the first visible entry.
     */
    private boolean singleEntryDiagram = false;

    public DjtDiagram(final String name, final Icon icon, final Object[] values) {
        super(name, icon, values);
        this.entryBounds = new Vector<>(5);
    }

    public DjtDiagram(final String name, final Icon icon) {
        super(name, icon);
        this.entryBounds = new Vector<>(5);
    }

    public DjtDiagram(final String name) {
        super(name);
        this.entryBounds = new Vector<>(5);
    }

    public DjtDiagram() {
        // Reads the counter before incrementing it, so the first unnamed diagram gets suffix 0,
        // the next 1, and so on.
        this(DjtSystem.getString("UNTITLED") + noNameCounter);
        ++noNameCounter;
    }

    public void setSingleEntryDiagram(final boolean single) {
        singleEntryDiagram = single;
    }

    /**
     * Reads the first element of the sorted entries array; with no entries it falls back to the
     * time line, and with neither it returns Long.MIN_VALUE, which leaves the lower bound open.
     */
    public long getEarliestTimeUnitUsed() {
        if (entries != null && entries.length > 0) {
            return entries[0].getStartUnit();
        }
        if (timeLine != null) {
            return timeLine.getEarliestTimeUnit();
        }
        return Long.MIN_VALUE;
    }

    /**
     * Takes the end unit of the last element in sorted order; with no entries it falls back to the
     * time line, and with neither it returns Long.MAX_VALUE.
     */
    public long getLatestTimeUnitUsed() {
        if (entries != null && entries.length > 0) {
            return entries[entries.length - 1].getEndUnit();
        }
        if (timeLine != null) {
            return timeLine.getLatestTimeUnit();
        }
        return Long.MAX_VALUE;
    }

    /**
     * Without explicit text, converts the mouse x to a time unit and returns the tooltip of the
     * first last-painted period whose start and end fields enclose it, ends included; it returns
     * null when nothing has been painted yet or no period matches.
     */
    public String getToolTipText(final MouseEvent event) {
        if (ttt != null) {
            return ttt;
        }
        if (lastPeriods != null) {
            final DjtTimeLine tl = getTimeLine();
            if (tl != null) {
                final long tu = tl.getTimeUnitAt(event.getX());
                for (int length = lastPeriods.length, i = 0; i < length; ++i) {
                    if (tu >= lastPeriods[i].start && tu <= lastPeriods[i].end) {
                        return lastPeriods[i].getToolTipText();
                    }
                }
                return null;
            }
        }
        return null;
    }

    public void setToolTipText(final String text) {
        ttt = text;
    }

    public boolean isVisible() {
        // Visibility is decided by the panel; a diagram not yet attached to a panel reports false.
        if (diagramPanel != null) {
            return diagramPanel.isVisible(this);
        }
        return false;
    }

    /**
     * Takes the parent's panel and time line before the superclass links the parent, so the row is
     * wired to the same view as its parent.
     */
    public void setParent(final DjtDiagram parent) {
        this.setDiagramPanel(parent.getDiagramPanel());
        this.setTimeLine(parent.getTimeLine());
        super.setParent(parent);
    }

    public void addChild(final DjtDiagram subDiagram) {
        // Null is ignored; otherwise the child and its whole subtree get this row's panel and time
        // line before being inserted.
        if (subDiagram != null) {
            subDiagram.setDiagramPanel(diagramPanel);
            subDiagram.setTimeLine(timeLine);
            super.addChild(subDiagram);
        }
    }

    public void addChildAt(final DjtDiagram subDiagram, final int index) {
        if (subDiagram != null) {
            subDiagram.setDiagramPanel(diagramPanel);
            subDiagram.setTimeLine(timeLine);
            super.addChildAt(subDiagram, index);
        }
    }

    public void setChildren(final DjtDiagram[] subDiagrams) {
        // Old children are cast to DjtDiagram, and the entries of each are destroyed before the
        // new children are installed.
        final DjtTableEntry[] oldKids = this.getChildren();
        if (oldKids != null) {
            for (int length = oldKids.length, i = 0; i < length; ++i) {
                final DjtDiagramEntry[] entries = ((DjtDiagram) oldKids[i]).getEntries();
                if (entries != null) {
                    for (int j = 0; j < entries.length; ++j) {
                        entries[j].destroy();
                    }
                }
            }
        }
        if (subDiagrams != null) {
            for (int length = subDiagrams.length, i = 0; i < length; ++i) {
                // Each new child inherits the panel and time line first, so the children and their
                // subtrees are wired before the superclass stores them.
                subDiagrams[i].setDiagramPanel(diagramPanel);
                subDiagrams[i].setTimeLine(timeLine);
            }
            super.setChildren(subDiagrams);
        }
    }

    public void addChildren(final DjtDiagram[] subDiagrams) {
        if (subDiagrams != null) {
            for (int length = subDiagrams.length, i = 0; i < length; ++i) {
                subDiagrams[i].setDiagramPanel(diagramPanel);
                subDiagrams[i].setTimeLine(timeLine);
            }
            super.addChildren(subDiagrams);
        }
    }

    public void addChildrenAt(final DjtDiagram[] subDiagrams, final int index) {
        if (subDiagrams != null) {
            for (int length = subDiagrams.length, i = 0; i < length; ++i) {
                subDiagrams[i].setDiagramPanel(diagramPanel);
                subDiagrams[i].setTimeLine(timeLine);
            }
            super.addChildrenAt(subDiagrams, index);
        }
    }

    public void repaint() {
        // Besides the superclass repaint, asks the panel to repaint this diagram's row, so every
        // change to entries or selections becomes visible.
        super.repaint();
        if (diagramPanel != null) {
            diagramPanel.repaintDiagram(this);
        }
    }

    public void setPopupMenu(final JPopupMenu popupMenu) {
        this.popupMenu = popupMenu;
    }

    public JPopupMenu getPopupMenu() {
        // Routes through the two-argument form with -1 and null, so an override of that form also
        // serves this no-argument call.
        return this.getPopupMenu(-1L, null);
    }

    /**
     * Here the time unit and calendar are ignored and the single stored menu is returned, which
     * may be null.
     */
    public JPopupMenu getPopupMenu(final long timeUnit, final Calendar calendar) {
        return popupMenu;
    }

    public void updateUI() {
        super.updateUI();
        // Adds the popup to the panel before updating its look, then updates each entry the same
        // way.
        if (diagramPanel != null && popupMenu != null) {
            diagramPanel.add(popupMenu);
            popupMenu.updateUI();
        }
        if (entries != null) {
            for (int length = entries.length, i = 0; i < length; ++i) {
                entries[i].updateUI();
            }
        }
    }

    protected void setDiagramPanel(final DjtDiagramPanel panel) {
        // Assigned without a change check and recursed into every child, so the whole subtree
        // always ends up on the same panel.
        diagramPanel = panel;
        if (children != null) {
            for (int length = children.length, i = 0; i < length; ++i) {
                final DjtDiagram child = (DjtDiagram) children[i];
                child.setDiagramPanel(panel);
            }
        }
    }

    public DjtDiagramPanel getDiagramPanel() {
        return diagramPanel;
    }

    public DjtSheet getSheet() {
        // Chains panel to sheet, and getGanttChart chains one step further; both return null while
        // the row is detached.
        if (diagramPanel != null) {
            return diagramPanel.getSheet();
        }
        return null;
    }

    public DjtGanttChart getGanttChart() {
        final DjtSheet sheet = this.getSheet();
        if (sheet != null) {
            return sheet.getGanttChart();
        }
        return null;
    }

    protected void setTimeLine(final DjtTimeLine timeLine) {
        // The identity check stops the cascade when the time line is unchanged; otherwise
        // children, entries and selections all get the new time line.
        if (this.timeLine != timeLine) {
            this.timeLine = timeLine;
            if (children != null) {
                for (int length = children.length, i = 0; i < length; ++i) {
                    final DjtDiagram child = (DjtDiagram) children[i];
                    child.setTimeLine(timeLine);
                }
            }
            final DjtDiagramEntry[] entries = this.getEntriesAndSelections();
            if (entries != null) {
                for (int length = entries.length, i = 0; i < length; ++i) {
                    entries[i].setTimeLine(timeLine);
                }
            }
            // Entries are re-sorted once they all carry the new time line; selections are not
            // re-sorted here.
            this.sort();
        }
    }

    public DjtTimeLine getTimeLine() {
        return timeLine;
    }

    public void setEntries(final DjtDiagramEntry[] entries) {
        // The caller's array is stored as given, not copied; null elements are skipped when
        // attaching, and a null array skips sorting but still repaints.
        this.entries = entries;
        if (entries != null) {
            for (int length = entries.length, i = 0; i < length; ++i) {
                if (entries[i] != null) {
                    entries[i].setDiagram(this);
                    entries[i].setTimeLine(timeLine);
                }
            }
            this.sort();
        }
        this.repaint();
    }

    public void addEntry(final DjtDiagramEntry entry) {
        // The entry is attached to this row and time line first, so its units are in place before
        // its insertion point is searched.
        if (entry != null) {
            entry.setDiagram(this);
            entry.setTimeLine(timeLine);
            if (entries != null) {
                if (entries.length > 0) {
                    // With lastIndex set, a missed search returns low as the insertion point.
                    // Example: starts 1, 5 and 9 with a new start of 6: m=1 gives low=2, m=2 gives
                    // high=1, the loop ends, and the entry goes in at index 2.
                    final int index = this.getEntryIndex(entry, true);
                    final DjtDiagramEntry[] newEntries = new DjtDiagramEntry[entries.length + 1];
                    System.arraycopy(entries, 0, newEntries, 0, index);
                    newEntries[index] = entry;
                    System.arraycopy(entries, index, newEntries, index + 1, newEntries.length - 1 - index);
                    entries = newEntries;
                    // Re-sorts after the insertion, because an entry whose start equals an
                    // existing one takes the tie branch of the search, which may return an index
                    // ahead of those entries.
                    this.sort();
                } else {
                    entries = new DjtDiagramEntry[] { entry };
                }
            } else {
                // A null or empty array both become a one-element array; no search or sort is
                // needed for a single entry.
                entries = new DjtDiagramEntry[] { entry };
            }
            this.repaint();
        }
    }

    public DjtDiagramEntry addEntry(final long startUnit, final long endUnit) {
        final DjtDiagramEntry entry = new DjtDiagramEntry(startUnit, endUnit);
        this.addEntry(entry);
        return entry;
    }

    public void removeEntry(final DjtDiagramEntry entry) {
        if (entry != null) {
            // The search compares by identity; an entry that is not in the array gives -1, and the
            // method then does nothing at all, not even a repaint.
            final int index = this.getEntryIndex(entry);
            if (index != -1) {
                // Detaches the entry so it no longer refers to this row or its time line.
                entry.setDiagram(null);
                entry.setTimeLine(null);
                final int length = entries.length - 1;
                if (length > 0) {
                    final DjtDiagramEntry[] newEntries = new DjtDiagramEntry[length];
                    System.arraycopy(entries, 0, newEntries, 0, index);
                    // Shifts the tail left over the removed slot. Example: removing index 1 of 4
                    // copies element 0, then elements 2 and 3 into slots 1 and 2.
                    System.arraycopy(entries, index + 1, newEntries, index, length - index);
                    entries = newEntries;
                } else {
                    // Removing the last entry leaves null, not an empty array, matching what
                    // removeAllEntries produces.
                    entries = null;
                }
                this.repaint();
            }
        }
    }

    public void removeAllEntries() {
        // Drops the array in one step; unlike removeEntry, it does not call setDiagram or
        // setTimeLine on the dropped entries.
        entries = null;
        this.repaint();
    }

    protected void sort() {
        // Sorts only entries; selections are sorted in addSelection.
        if (entries != null) {
            DjtSort.qsort(entries);
        }
    }

    public DjtDiagramEntry[] getEntriesAndSelections() {
        // Builds a fresh array with all entries first, then all selections; it returns null when
        // both are null or empty, which lets setTimeLine skip its loop.
        int entryCount = 0;
        if (entries != null) {
            entryCount = entries.length;
        }
        int selectionCount = 0;
        if (selections != null) {
            selectionCount = selections.length;
        }
        if (entryCount + selectionCount > 0) {
            final DjtDiagramEntry[] entriesAndSelections = new DjtDiagramEntry[entryCount + selectionCount];
            for (int i = 0; i < entryCount; ++i) {
                entriesAndSelections[i] = entries[i];
            }
            for (int i = 0; i < selectionCount; ++i) {
                entriesAndSelections[i + entryCount] = selections[i];
            }
            return entriesAndSelections;
        }
        return null;
    }

    public DjtDiagramEntry[] getEntries() {
        return entries;
    }

    public DjtDiagramEntry getEntry() {
        // Returns the first entry in sorted order, or null when there is no array.
        if (entries != null) {
            return entries[0];
        }
        return null;
    }

    public DjtDiagramEntry[] getSelectedEntries() {
        // Filters entries by isSelected into a new array; that array is empty when nothing is
        // selected, but the method returns null when there are no entries at all.
        if (entries != null) {
            final Vector tmp = new Vector<>();
            for (int length = entries.length, i = 0; i < length; ++i) {
                if (entries[i].isSelected()) {
                    tmp.addElement(entries[i]);
                }
            }
            final DjtDiagramEntry[] selectedEntries = new DjtDiagramEntry[tmp.size()];
            tmp.copyInto(selectedEntries);
            return selectedEntries;
        }
        return null;
    }

    /**
     * A selection is attached like an entry but kept apart from entries. Selections are sorted
     * like entries, as painting relies on it.
     */
    public void addSelection(final DjtDiagramEntry entry) {
        if (entry != null) {
            entry.setDiagram(this);
            entry.setTimeLine(timeLine);
            int length = 0;
            if (selections != null) {
                length = selections.length;
            }
            // Grows by one on each call without checking whether the entry is already present, so
            // adding the same entry twice stores it twice.
            final DjtDiagramEntry[] tmp = new DjtDiagramEntry[length + 1];
            for (int i = 0; i < length; ++i) {
                tmp[i] = selections[i];
            }
            tmp[length] = entry;
            selections = tmp;
            DjtSort.qsort(selections);
            this.repaint();
        }
    }

    /**
     * Removal compares by identity and drops every match. An entry that is no selection changes
     * nothing; removing the only one leaves null.
     */
    public void removeSelection(final DjtDiagramEntry entry) {
        if (selections != null) {
            final int length = selections.length;
            if (length > 1) {
                final DjtDiagramEntry[] tmp = new DjtDiagramEntry[length - 1];
                int counter = 0;
                for (int i = 0; i < length; ++i) {
                    if (selections[i] != entry) {
                        // tmp has room for one element fewer than selections; meeting a non-match
                        // once it is full means nothing matched, so the method returns before
                        // replacing selections or repainting.
                        if (counter == length - 1) {
                            return;
                        }
                        tmp[counter] = selections[i];
                        ++counter;
                    }
                }
                selections = tmp;
            } else if (selections[0] == entry) {
                selections = null;
            }
            this.repaint();
        }
    }

    public void removeAllSelections() {
        // Unlike the other mutators, this does not call repaint.
        selections = null;
    }

    public DjtDiagramEntry[] getSelections() {
        return selections;
    }

    public DjtDiagramEntry[] getBoxedEntries(final boolean totallyIncluded) {
        // Returns null when there are no selections, and an empty array when selections exist but
        // no entry qualifies.
        DjtDiagramEntry[] result = null;
        if (selections != null) {
            // Keyed by the entry itself, so an entry caught by several selections is collected
            // once.
            final Hashtable tmp = new Hashtable<>();
            for (int length = selections.length, i = 0; i < length; ++i) {
                final long startUnit = selections[i].getStartUnit();
                final long endUnit = selections[i].getEndUnit();
                if (entries != null) {
                    for (int j = 0; j < entries.length; ++j) {
                        // With totallyIncluded, an entry must lie within the selection, ends
                        // included. Otherwise the comparisons are strict: for a selection from 10
                        // to 20, an entry from 5 to 15 matches because 15 lies strictly between 10
                        // and 20, while an entry exactly from 10 to 20 matches none of the three
                        // tests.
                        if (totallyIncluded) {
                            if (entries[j].getStartUnit() >= startUnit && entries[j].getEndUnit() <= endUnit) {
                                tmp.put(entries[j], entries[j]);
                            }
                        } else if ((entries[j].getEndUnit() > startUnit && entries[j].getEndUnit() < endUnit) || (entries[j].getStartUnit() > startUnit && entries[j].getStartUnit() < endUnit) || (startUnit > entries[j].getStartUnit() && endUnit < entries[j].getEndUnit())) {
                            tmp.put(entries[j], entries[j]);
                        }
                    }
                }
            }
            // Order follows the hashtable's enumeration, not the sort order of entries.
            result = new DjtDiagramEntry[tmp.size()];
            final Enumeration enumeration = tmp.elements();
            int counter = 0;
            while (enumeration.hasMoreElements()) {
                result[counter] = (DjtDiagramEntry) enumeration.nextElement();
                ++counter;
            }
            return result;
        }
        return result;
    }

    // binary search
    public DjtDiagramEntry getEntry(final long timeUnit) {
        // Binary search over entries sorted by start. A match is an entry whose start and end
        // enclose the unit, ends included; otherwise the search goes left when the middle entry
        // starts after the unit, and right in every other case.
        if (entries == null) {
            return null;
        }
        if (entries.length <= 0) {
            return null;
        }
        // initialize boundaries
        int low = 0;
        int high = entries.length - 1;
        int m;
        boolean found = false;
        DjtDiagramEntry entry = null;
        // Example with entries 0..4, 5..9 and 10..14: a unit of 7 hits m=1 at once. A unit of 15
        // moves low to 2, then to 3, which passes high=2, so null is returned.
        do {
            // get middle of boundaries
            m = low + (high - low) / 2;
            // if element to find matches middle element
            if (entries[m].getStartUnit() <= timeUnit && entries[m].getEndUnit() >= timeUnit) {
                found = true;
                entry = entries[m];
            } // otherwise if element to find is less than middle element
                // then shrink the boundaries down
            else if (entries[m].getStartUnit() > timeUnit) {
                high = m - 1;
            } // otherwise element to find is greater than middle element
            else {
                low = m + 1;
            }
        } // keep running until boundaries are equal (no match found)
        while (!found && high >= low);
        return entry;
    }

    // binary search
    public DjtDiagramEntry getEntry(final Calendar calendar) {
        // Converts through the time line, so that must be set first.
        return this.getEntry(timeLine.getTimeUnit(calendar));
    }

    public DjtDiagramEntry getEntry(final int x, final int y) {
        // Scans the bounds recorded by the last paint, keeping the latest hit within the first
        // unbroken run of hits, so where bars overlap, the one painted last in that run wins.
        DjtDiagramEntry entry = null;
        for (int vectorSize = entryBounds.size(), i = 0; i < vectorSize; ++i) {
            final DjtDiagramEntryBounds bounds = (DjtDiagramEntryBounds) entryBounds.elementAt(i);
            if (bounds.contains(x, y)) {
                entry = bounds.getEntry();
            } else if (entry != null) {
                return entry;
            }
        }
        return entry;
    }

    public DjtDiagramEntry[] getEntries(final int x, final int y) {
        // Collects the same first unbroken run of hits that getEntry(int, int) walks; it returns
        // null, not an empty array, when nothing is hit.
        DjtDiagramEntry[] entries = null;
        final Vector tmp = new Vector<>();
        for (int vectorSize = entryBounds.size(), i = 0; i < vectorSize; ++i) {
            final DjtDiagramEntryBounds bounds = (DjtDiagramEntryBounds) entryBounds.elementAt(i);
            if (bounds.contains(x, y)) {
                tmp.addElement(bounds.getEntry());
            } else if (tmp.size() > 0) {
                break;
            }
        }
        final int s = tmp.size();
        if (s > 0) {
            entries = new DjtDiagramEntry[s];
            tmp.copyInto(entries);
        }
        return entries;
    }

    public void setWorkCalendar(final DjtWorkCalendar calendar) {
        workCalendar = calendar;
    }

    public DjtWorkCalendar getWorkCalendar() {
        return workCalendar;
    }

    public void setWorkPeriods(final DjtWorkPeriod[] periods) {
        // Setting non-null periods makes paint ignore the work calendar; setting null makes paint
        // use the calendar again.
        workPeriods = periods;
    }

    public DjtWorkPeriod[] getWorkPeriods() {
        return workPeriods;
    }

    public void showWorkCalendar(final boolean show) {
        // When false, paint skips the hatching entirely and lastPeriods keeps whatever the
        // previous painting stored.
        showWorkCalendar = show;
    }

    public boolean isShowingWorkCalendar() {
        return showWorkCalendar;
    }

    public int getFirstVisibleEntryIndex() {
        // Uses the time line's current range, so a time line must be set.
        final long startUnit = timeLine.getTimeRange().start;
        final long endUnit = timeLine.getTimeRange().end;
        return this.getFirstVisibleEntryIndex(startUnit, endUnit);
    }

    // binary search
    public int getFirstVisibleEntryIndex(final long startUnit, final long endUnit) {
        // Binary search for the first entry that overlaps startUnit to endUnit. It returns 0 for
        // null, empty or one-element arrays; otherwise it returns the index where an entry starts
        // exactly at startUnit, or else the last low bound.
        int m = 0;
        if (entries != null) {
            final int nrOfEntries = entries.length;
            if (nrOfEntries == 1) {
                return 0;
            }
            if (nrOfEntries > 1) {
                // initialize boundaries
                int low = 0;
                int high = nrOfEntries - 1;
                boolean found = false;
                do {
                    // get middle of boundaries
                    m = low + (high - low) / 2;
                    final long su = entries[m].getStartUnit();
                    final long eu = entries[m].getEndUnit();
                    // An overlapping entry still moves the search left, to look for an earlier
                    // overlap. Example: entries 0..4, 5..9, 10..14 and 15..19 with range 10..20:
                    // m=1 ends at 9, so low=2; m=2 overlaps and starts at 10, so found is set.
                    if (eu >= startUnit && su <= endUnit) {
                        high = m - 1;
                        if (su == startUnit) {
                            found = true;
                        }
                    } else if (eu < endUnit) {
                        low = m + 1;
                    } else if (su > startUnit) {
                        high = m - 1;
                    }
                } // keep running until boundaries are equal (no match found)
                while (!found && high > low);
                if (found) {
                    // Walks back over neighbours that also start at or after startUnit; in the
                    // example, entry 1 starts at 5, so index 2 is returned.
                    for (; m > 0 && entries[m - 1].getStartUnit() >= startUnit; --m) {
                    }
                    return m;
                }
                // Without an exact start match, low is returned. With range 12..20 in the same
                // example, m=2 overlaps, high drops to 1, and the loop stops with low=2.
                return low;
            }
        }
        return 0;
    }

    // binary search
    public int getFirstVisibleEntryIndex(final Calendar start, final Calendar end) {
        return this.getFirstVisibleEntryIndex(timeLine.getTimeUnit(start), timeLine.getTimeUnit(end));
    }

    // binary search
    public int getEntryIndex(final DjtDiagramEntry entry) {
        // Exact lookup by identity that returns -1 when the entry is absent.
        return this.getEntryIndex(entry, false);
    }

    // binary search
    public int getEntryIndex(final DjtDiagramEntry entry, final boolean lastIndex) {
        // With lastIndex set, a miss yields an insertion point: low after a search, or 0 for an
        // empty array. A null array always yields -1, which is why addEntry handles null before
        // calling this.
        if (entries != null) {
            if (entries.length > 0) {
                // initialize boundaries
                int low = 0;
                int high = entries.length - 1;
                boolean found = false;
                int m;
                do {
                    // get the middle of the boundaries
                    m = low + (high - low) / 2;
                    // if the element to find matches the middle element
                    if (entries[m] == entry) {
                        found = true;
                    } // otherwise, if the element to find is less than
                    // the middle element then shrink the boundaries down
                    else if (entries[m].getStartUnit() > entry.getStartUnit()) {
                        high = m - 1;
                    } // otherwise, the element to find is greater than
                    // the middle element
                    else if (entries[m].getStartUnit() < entry.getStartUnit()) {
                        low = m + 1;
                    } // otherwise the two have the same start time
                    else {
                        // Entries sharing the middle entry's start are scanned for identity, first
                        // forward to high and then backward to low, since sorting by start leaves
                        // ties in no known order.
                        if (m <= high) {
                            for (int i = m; i <= high; ++i) {
                                if (entries[i] == entry) {
                                    found = true;
                                    m = i;
                                    break;
                                }
                            }
                        }
                        if (!found && m >= low) {
                            high = m - 1;
                            for (int i = m; i >= low; --i) {
                                if (entries[i] == entry) {
                                    found = true;
                                    m = i;
                                    break;
                                }
                            }
                        }
                        if (!found) {
                            // No entry with this start is the one sought, so high is forced below
                            // low to end the loop.
                            high = low - 1;
                        }
                    }
                } // keep running until the boundaries are the same (no match found)
                while (!found && high >= low);
                if (found) {
                    return m;
                }
                // For a missed search, low is the index where the entry fits by start.
                if (lastIndex) {
                    return low;
                }
                return -1;
            } else {
                if (lastIndex) {
                    return 0;
                }
                return -1;
            }
        }
        return -1;
    }

    public void paint(final Graphics g, final int x, final int y, final int w, final int h, final long startUnit, final long endUnit) {
        // paint needs a non-null time line and panel; the panel is dereferenced for every drawn
        // entry. Drawing runs in layers: work periods, then entries, then selections, then drop
        // feedback.
        if (showWorkCalendar) {
            DjtWorkPeriod[] periods = workPeriods;
            // Periods are computed from the calendar for exactly the visible range, given both as
            // units and as exact times.
            if (periods == null && workCalendar != null) {
                periods = workCalendar.getWorkPeriods(this, startUnit, endUnit, this.getTimeLine().getExactTime(startUnit), this.getTimeLine().getExactTime(endUnit));
            }
            // Stored even when null, so the tooltip always matches what this painting used.
            lastPeriods = periods;
            if (periods != null) {
                for (int length = periods.length, i = 0; i < length; ++i) {
                    final DjtWorkPeriod period = periods[i];
                    if (period != null) {
                        long su = period.getStartUnit();
                        long eu = period.getEndUnit();
                        int xx1;
                        int xx2;
                        // A start unit of UNDEF_START makes the pixel range come from the
                        // period's times instead of its units.
                        if (su != DjtWorkPeriod.UNDEF_START) {
                            xx1 = timeLine.getTimeUnitStart(su);
                            xx2 = Math.min(w, timeLine.getTimeUnitEnd(eu));
                        } else {
                            xx1 = timeLine.getTimeStart(period.getStartTime());
                            xx2 = Math.min(w, timeLine.getTimeEnd(period.getEndTime()));
                        }
                        // A period is hatched only when it reaches the area from x to x+w and
                        // spans more than 5 pixels.
                        if (xx2 >= x && xx1 <= x + w && xx2 - xx1 > 5) {
                            final Shape oldClip = g.getClip();
                            // The clip confines the diagonal strokes to the period; each pattern
                            // branch restores the previous clip afterwards.
                            g.clipRect(xx1, y, xx2 - xx1 - 1, h - 1);
                            Color color = period.getColor();
                            // With no period color, the table's text selection color is used when
                            // this row is selected and the panel shows selection color; black is
                            // the last resort.
                            if (color == null) {
                                if (this.isSelected() && this.getDiagramPanel().getSelectionColorVisible()) {
                                    color = getDiagramPanel().getTable().getTextSelectionColor();
                                }
                                if (color == null) {
                                    color = Color.black;
                                }
                            }
                            g.setColor(color);
                            if (period.getPattern() == DjtWorkPeriod.OBLIQUE_RIGHT) {
                                // Strokes start every 5 pixels and run up to h pixels left of
                                // their start, so the loop runs to xx2+h to fill the lower-left
                                // corner. Example: h=20, xx1=100, xx2=140: j runs 100, 105, up to
                                // 155, whose stroke reaches x=135 at the bottom.
                                for (int j = xx1; j < xx2 + h; j += 5) {
                                    g.drawLine(j, y, j - h, y + h);
                                    // A second stroke one pixel to the right thickens the
                                    // hatching, except in red, blue or gray.
                                    if (!color.equals(Color.RED)
                                            && !color.equals(Color.BLUE)
                                            && !color.equals(Color.GRAY)) {
                                        g.drawLine(j + 1, y, j - h + 1, y + h);
                                    }
                                    // Stops once j is past anything that can show inside the row
                                    // width.
                                    if (j > w + h) {
                                        break;
                                    }
                                }
                                g.setClip(oldClip);
                            } else if (period.getPattern() == DjtWorkPeriod.OBLIQUE_LEFT) {
                                // The mirror pattern starts h pixels left of the period, because
                                // each stroke runs down and to the right.
                                for (int j = xx1 - h; j < xx2; j += 5) {
                                    g.drawLine(j, y, j + h, y + h);
                                    if (!color.equals(Color.RED)
                                            && !color.equals(Color.BLUE)
                                            && !color.equals(Color.GRAY)) {
                                        g.drawLine(j + 1, y, j + h + 1, y + h);
                                    }
                                    if (j > w + h) {
                                        break;
                                    }
                                }
                                g.setClip(oldClip);
                            }
                        }
                    }
                }
            }
        }
        // Cleared before the entries are drawn, so the hit tests see only this painting's layout.
        this.entryBounds.removeAllElements();
        if (entries != null) {
            int startIndex = 0;
            if (!singleEntryDiagram) {
                // Starts one entry before the first visible index as a margin; Math.max keeps it
                // at 0 for index 0.
                startIndex = Math.max(0, this.getFirstVisibleEntryIndex(startUnit, endUnit) - 1);
            }
            for (int length = entries.length, j = startIndex; j < length; ++j) {
                final DjtDiagramEntry entry = entries[j];
                if (entry != null) {
                    final long su = entry.getStartUnit();
                    final long eu = entry.getEndUnit();
                    // Relies on the sort: once an entry starts after the range, every later one
                    // does too.
                    if (su > endUnit) {
                        break;
                    }
                    if (eu < startUnit) {
                        continue;
                    }
                    // Pixel bounds are clamped to the row from 0 to w; width is at least 1, so a
                    // very short entry still gets a visible 1-pixel bar.
                    final int x1 = Math.max(timeLine.getTimeUnitStart(su), 0);
                    final int x2 = Math.min(timeLine.getTimeUnitEnd(eu), w);
                    entry.paint(g, x1, y, Math.max(1, x2 - x1), h - 1);
                    this.entryBounds.addElement(entry.getEntryBounds());
                    // In link mode, each drawn linkable entry registers its source and target
                    // handles with the panel.
                    if (diagramPanel.getMode() == DjtDiagramPanel.LINK && entry.isLinkable()) {
                        diagramPanel.addSourceHandles(this.createSourceHandles(entry.getEntryBounds()));
                        diagramPanel.addTargetHandles(this.createTargetHandles(entry.getEntryBounds()));
                    }
                    diagramPanel.paintRelations(entry.getRelations());
                }
            }
        }
        if (selections != null) {
            // Selections are drawn after entries, so they appear on top; the break relies on the
            // sort done in addSelection.
            for (int length = selections.length, j = 0; j < length; ++j) {
                final DjtDiagramEntry selection = selections[j];
                if (selection != null) {
                    final long su = selection.getStartUnit();
                    final long eu = selection.getEndUnit();
                    if (eu >= startUnit && su <= endUnit) {
                        final int x1 = Math.max(timeLine.getTimeUnitStart(su), 0);
                        final int x2 = Math.min(timeLine.getTimeUnitEnd(eu), w);
                        selection.paint(g, x1, y, Math.max(1, x2 - x1), h - 1);
                    } else if (su > endUnit) {
                        break;
                    }
                }
            }
        }
        // Drop feedback is painted only while the sheet has a drop interface and the panel reports
        // a dragged entry.
        final DjtSheet sheet = this.getSheet();
        if (sheet != null) {
            final DjtDropInterface dropInterface = sheet.getDropInterface();
            if (dropInterface != null) {
                final DjtDiagramEntry draggedEntry = diagramPanel.getDraggedEntry();
                if (draggedEntry != null) {
                    final DjtDropDescription description = dropInterface.getDropDescription(draggedEntry, this, startUnit, endUnit, this.timeLine.getExactTime(startUnit), this.timeLine.getExactTime(endUnit));
                    if (description != null) {
                        if (description.startUnits != null) {
                            // A non-simple description draws one blocking bar per interval in its
                            // own color; a simple one draws a single bar across the full row in
                            // the first color.
                            if (!description.isSimple()) {
                                for (int count = description.startUnits.length, i = 0; i < count; ++i) {
                                    g.setColor(description.colors[i]);
                                    final int x1 = timeLine.getTimeUnitStart(description.startUnits[i]);
                                    final int x2 = timeLine.getTimeUnitEnd(description.endUnits[i]);
                                    this.paintBlocking(g, x1, y, x2 - x1, h - 1, description.colors[i]);
                                }
                            } else {
                                g.setColor(DjtSystem.getHighlight());
                                this.paintBlocking(g, 0, y, w - 1, h - 1, description.colors[0]);
                            }
                        } else if (description.startTimes != null) {
                            // When no start units are given, the intervals come as times and are
                            // converted through the time line's time methods.
                            for (int count = description.startTimes.length, i = 0; i < count; ++i) {
                                g.setColor(description.colors[i]);
                                final int x1 = timeLine.getTimeStart(description.startTimes[i]);
                                final int x2 = timeLine.getTimeEnd(description.endTimes[i]);
                                this.paintBlocking(g, x1, y, x2 - x1, h - 1, description.colors[i]);
                            }
                        }
                    }
                }
            }
        }
    }

    // creates relation handles for each position the entry supports as a link source
    private Vector createSourceHandles(final DjtDiagramEntryBounds bounds) {
        final DjtDiagramEntry entry = bounds.getEntry();
        // Tests nine link flags (2, 8, 4, 16, 512, 32, 64, 128 and 256) and adds one handle per
        // set flag, in that order; unset flags add nothing, so the result may be empty.
        final long support = entry.getLinkSupportAsSource();
        final Vector v = new Vector<>();
        if ((support & 2) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 2));
        }
        if ((support & 8) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 8));
        }
        if ((support & 4) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 4));
        }
        if ((support & 16) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 16));
        }
        if ((support & 512) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 512));
        }
        if ((support & 32) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 32));
        }
        if ((support & 64) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 64));
        }
        if ((support & 128) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 128));
        }
        if ((support & 256) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 256));
        }
        return v;
    }

    // creates relation handles for each position the entry supports as a link target
    private Vector createTargetHandles(final DjtDiagramEntryBounds bounds) {
        final DjtDiagramEntry entry = bounds.getEntry();
        // Uses the same nine flags in the same order as the source version, but reads the entry's
        // support as a link target.
        final long support = entry.getLinkSupportAsTarget();
        final Vector v = new Vector<>();
        if ((support & 2) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 2));
        }
        if ((support & 8) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 8));
        }
        if ((support & 4) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 4));
        }
        if ((support & 16) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 16));
        }
        if ((support & 512) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 512));
        }
        if ((support & 32) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 32));
        }
        if ((support & 64) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 64));
        }
        if ((support & 128) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 128));
        }
        if ((support & 256) != 0) {
            v.addElement(new DjtDiagramEntryHandle(entry, 256));
        }
        return v;
    }

    private void paintBlocking(final Graphics g, final int x, final int y, final int w, final int h, final Color color) {
        // Draws a 3-pixel-thick horizontal line at the vertical middle of the box. Example: y=0
        // and h=19 put the middle at ym=9, so lines are drawn at y 8, 9 and 10.
        g.setColor(color);
        final int ym = y + h / 2;
        g.drawLine(x, ym - 1, x + w, ym - 1);
        g.drawLine(x, ym, x + w, ym);
        g.drawLine(x, ym + 1, x + w, ym + 1);
        // At each end, vertical strokes grow from 0 to 4 pixels above and below the middle over
        // the first five pixels inward, forming a wedge.
        for (int i = 0; i < 5; ++i) {
            g.drawLine(x + i, ym - i, x + i, ym + i);
            g.drawLine(x + w - i, ym - i, x + w - i, ym + i);
        }
        // Caps each end with a 2-pixel-wide bar reaching 5 pixels above and below the middle; the
        // bars sit at and just outside x and x+w.
        g.drawLine(x, ym - 5, x, ym + 5);
        g.drawLine(x - 1, ym - 5, x - 1, ym + 5);
        g.drawLine(x + w, ym - 5, x + w, ym + 5);
        g.drawLine(x + w + 1, ym - 5, x + w + 1, ym + 5);
    }
}
