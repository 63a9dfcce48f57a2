package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

/**
 * Has no fields and no BaseEvent parent; any meaning comes from its type alone.
 */
public class BackStackEvent {
}
