/*
 * Reports a content purchase. A failure hands the ErrorResponse to BaseEvent and leaves the
 * Purchase null, while a success passes only the result and keeps the Purchase for getDto and
 * setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.Purchase;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PurchaseContentEvent extends BaseEvent {

    Purchase mDto;

    public PurchaseContentEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public PurchaseContentEvent(Constants.Result result, Purchase dto) {
        super(result);
        mDto = dto;
    }

    public Purchase getDto() {
        return mDto;
    }

    public void setDto(Purchase mDto) {
        this.mDto = mDto;
    }
}
