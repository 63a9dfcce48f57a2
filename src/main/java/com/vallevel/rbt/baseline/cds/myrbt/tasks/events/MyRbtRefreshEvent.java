/*
 * Carries only a result status. EventBus matches subscribers by class, so this type is separate
 * from MyRBTRefreshEvent in the sibling events package.
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class MyRbtRefreshEvent extends BaseEvent {

    public MyRbtRefreshEvent(Constants.Result result) {
        super(result);
    }
}
