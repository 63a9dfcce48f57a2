package com.vallevel.rbt.baseline.detailedmvp.presenter;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;

/**
 * Receives events one at a time as they arrive.
 */
public interface EventCallback {
    /**
     * Callback method, which is invoked right after an event is received.
     *
     * @param event received event.
     */
    void eventCallback(BaseEvent event);
}
