/*
 * Pairs a Constants.Result with a SubscriptionDTO; with only this one constructor, failureType is
 * always ErrorCode.NONE unless setFailureType is called, and the DTO may be null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SubscriptionEvent extends BaseEvent {

    SubscriptionDTO mDto;

    public SubscriptionEvent(Constants.Result result, SubscriptionDTO dto) {
        super(result);
        mDto = dto;
    }

    public SubscriptionDTO getDto() {
        return mDto;
    }

    public void setDto(SubscriptionDTO mDto) {
        this.mDto = mDto;
    }
}
