/*
 * Event that carries a Constants.Result and passes it unchanged to BaseEvent, with nothing added.
 */
package com.vallevel.rbt.baseline.ui.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SearchResultEvent extends BaseEvent {

    public SearchResultEvent(Constants.Result result) {
        super(result);
    }
}
