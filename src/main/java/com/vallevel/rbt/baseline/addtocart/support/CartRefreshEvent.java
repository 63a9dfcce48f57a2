/*
 * Event type for cart refreshes that only passes its Constants.Result to BaseEvent and adds no
 * state of its own.
 */
package com.vallevel.rbt.baseline.addtocart.support;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class CartRefreshEvent extends BaseEvent {

    public CartRefreshEvent(Constants.Result result) {
        super(result);
    }
}
