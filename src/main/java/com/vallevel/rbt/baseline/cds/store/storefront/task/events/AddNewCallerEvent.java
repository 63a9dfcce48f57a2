/*
 * Pairs a result, handed to BaseEvent, with the Caller produced by adding a new caller. The Caller
 * is stored as given and exposed through getDto and setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AddNewCallerEvent extends BaseEvent {

    Caller mDto;

    public AddNewCallerEvent(Constants.Result result, Caller dto) {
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
