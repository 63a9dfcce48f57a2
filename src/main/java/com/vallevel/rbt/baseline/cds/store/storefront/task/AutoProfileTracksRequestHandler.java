/*
 * Callback through which AutoProfileTrackBatchRequest reports its single result event to its
 * caller.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;

public interface AutoProfileTracksRequestHandler {
    void autoBatchRequestCallback(AutoProfileTracksListBatchEvent autoTracksListBatchEvent);
}
