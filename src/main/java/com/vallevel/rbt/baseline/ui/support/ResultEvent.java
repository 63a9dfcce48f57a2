/*
 * An event type that wraps a Constants.Result by passing it to the BaseEvent constructor.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ResultEvent extends BaseEvent {

    public ResultEvent(Constants.Result result) {
        super(result);
    }

}
