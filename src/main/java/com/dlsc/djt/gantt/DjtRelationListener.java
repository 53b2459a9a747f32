package com.dlsc.djt.gantt;

/**
 * Listens to the relations that are created and destroyed.
 */
public interface DjtRelationListener {

	public void relationCreated(DjtRelation relation);

	public void relationDestroyed(DjtRelation relation);
}
