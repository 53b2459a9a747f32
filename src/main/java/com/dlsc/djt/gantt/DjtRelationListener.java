package com.dlsc.djt.gantt;

/**
 * Listens to the relations that are created and destroyed (see DjtRelation.addRelationListener).
 */
public interface DjtRelationListener {

    /**
     * Called when a relation was created, such as one drawn in LINK mode.
     */
    public void relationCreated(DjtRelation relation);

    /**
     * Called when a relation was destroyed.
     */
    public void relationDestroyed(DjtRelation relation);
}
