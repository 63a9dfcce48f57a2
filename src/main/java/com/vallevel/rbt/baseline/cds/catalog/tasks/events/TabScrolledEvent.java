/*
 * An empty type with no state; an instance carries nothing beyond its class.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

public class TabScrolledEvent {
}
