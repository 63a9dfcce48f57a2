package com.vallevel.rbt.baseline.ui.controller;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Overall outcome of loading the ringbacks after a consent, posted by RingbackBatchLoader.
 */
public class ConsentResultEvent extends BaseEvent {

    public ConsentResultEvent(Constants.Result result) {
        super(result);
    }
}
