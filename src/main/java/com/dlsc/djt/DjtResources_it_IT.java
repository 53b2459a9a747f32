/*
 * Adds no members of its own, so all its behavior comes from DjtResources_it.
 */
package com.dlsc.djt;

public class DjtResources_it_IT extends DjtResources_it {

}
