/*
 * Carries a PurchaseHistory with the result of fetching it. The result is forwarded to BaseEvent,
 * and the history object is stored as given for getDto and can be replaced through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.purchase.PurchaseHistory;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PurchaseHistoryEvent extends BaseEvent {

    PurchaseHistory mDto;

    public PurchaseHistoryEvent(Constants.Result result, PurchaseHistory dto) {
        super(result);
        mDto = dto;
    }

    public PurchaseHistory getDto() {
        return mDto;
    }

    public void setDto(PurchaseHistory mDto) {
        this.mDto = mDto;
    }
}
