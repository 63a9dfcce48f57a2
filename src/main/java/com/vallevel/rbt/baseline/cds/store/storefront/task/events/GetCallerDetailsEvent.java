/*
 * Delivers one Caller fetched as caller details, with the result handed to BaseEvent. The Caller
 * is stored as given, so it is null if null was passed, and setDto can replace it.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.helpers.Constants;

public class GetCallerDetailsEvent extends BaseEvent {

    Caller mDto;

    public GetCallerDetailsEvent(Constants.Result result, Caller dto) {
        super(result);
        mDto = dto;
    }

    public Caller getDto() {
        return mDto;
    }

    public void setDto(Caller mDto) {
        this.mDto = mDto;
    }
}
