/*
 * Pairs a request result with a Caller payload so both travel as one event; the payload is stored
 * as given and can be swapped later through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Caller;
import com.vallevel.rbt.baseline.helpers.Constants;

public class UpdateCallerEvent extends BaseEvent {
    Caller mDto;

    public UpdateCallerEvent(Constants.Result result, Caller dto) {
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
