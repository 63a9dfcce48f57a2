/*
 * Carries the result of a subscription-detail request as an event, built one of two ways: on
 * failure the ErrorResponse goes to the base event and mDto stays null; on success the
 * Subscription is kept in mDto and read back through getDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SubscriptionDetailEvent extends BaseEvent {
    Subscription mDto;

    /**
     * Error path: no payload is stored, so getDto returns null for events built this way.
     */
    public SubscriptionDetailEvent(Constants.Result result, ErrorResponse message) {
        super(result, message);
    }

    public SubscriptionDetailEvent(Constants.Result result, Subscription mDto) {
        super(result);
        this.mDto = mDto;
    }

    public Subscription getDto() {
        return mDto;
    }

    public void setDto(Subscription mDto) {
        this.mDto = mDto;
    }
}
