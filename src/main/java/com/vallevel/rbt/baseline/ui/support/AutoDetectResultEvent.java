package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Posted by the auto-detect list adapter when an auto-detect profile tune has been changed.
 */
public class AutoDetectResultEvent extends BaseEvent {

    public AutoDetectResultEvent(Constants.Result result) {
        super(result);
    }
}
