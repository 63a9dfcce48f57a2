/*
 * An event type that carries no result, built through BaseEvent's no-argument constructor.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

public class CallerTabsResetEvent extends BaseEvent {

    public CallerTabsResetEvent() {
        super();
    }
}
