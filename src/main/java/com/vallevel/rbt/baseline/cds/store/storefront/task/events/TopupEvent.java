/*
 * Pairs a request result with a Topup payload so both travel as one event; the payload is stored
 * as given and can be swapped later through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Topup;
import com.vallevel.rbt.baseline.helpers.Constants;

public class TopupEvent extends BaseEvent {
    Topup mDto;

    public TopupEvent(Constants.Result result, Topup mDto) {
        super(result);
        this.mDto = mDto;
    }


    public Topup getDto() {
        return mDto;
    }

    public void setDto(Topup mDto) {
        this.mDto = mDto;
    }
}
