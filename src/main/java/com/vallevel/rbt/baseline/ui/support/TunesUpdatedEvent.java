package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted when a contact's tunes have been changed, so lists showing them can refresh.
 */
public class TunesUpdatedEvent extends BaseEvent {

    public TunesUpdatedEvent(Constants.Result result) {
        super(result);
    }
}
