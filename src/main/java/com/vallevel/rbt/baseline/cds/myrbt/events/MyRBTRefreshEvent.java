/*
 * Declares an event that carries only a result status and is posted on an event bus to signal a
 * refresh.
 */
package com.vallevel.rbt.baseline.cds.myrbt.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class MyRBTRefreshEvent extends BaseEvent {

    public MyRBTRefreshEvent(Constants.Result result) {
        super(result);
    }
}
