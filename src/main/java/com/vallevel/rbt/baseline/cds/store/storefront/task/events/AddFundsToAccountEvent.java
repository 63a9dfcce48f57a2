/*
 * Wraps the result of an add-funds operation with its AddFundsToAccount payload. The constructor
 * hands the result to BaseEvent and keeps the payload, which setDto can later replace.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.payment.AddFundsToAccount;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AddFundsToAccountEvent extends BaseEvent {

    /**
     * Package-private, so classes in this package can read or replace it directly without setDto.
     */
    AddFundsToAccount mDto;

    public AddFundsToAccountEvent(Constants.Result result, AddFundsToAccount dto) {
        super(result);
        mDto = dto;
    }

    public AddFundsToAccount getDto() {
        return mDto;
    }

    public void setDto(AddFundsToAccount mDto) {
        this.mDto = mDto;
    }
}
