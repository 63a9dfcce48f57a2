package com.vallevel.rbt.baseline.cds.profiletunes.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * Asks the auto-detect profile tunes tab to reload its list.
 */
public class ProfileTuneAutoDetectRefreshEvent extends BaseEvent {

    public ProfileTuneAutoDetectRefreshEvent(Constants.Result result) {
        super(result);
    }
}
