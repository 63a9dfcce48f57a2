/*
 * Holds the result of a charge request and its Charge payload. The result goes to BaseEvent, and
 * the payload is kept as given for getDto and can be replaced through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Charge;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ChargeEvent extends BaseEvent {

    Charge mDto;

    public Charge getDto() {
        return mDto;
    }

    public ChargeEvent(Constants.Result result, Charge dto) {
        super(result);
        mDto = dto;
    }

    public void setDto(Charge mDto) {
        this.mDto = mDto;
    }
}
