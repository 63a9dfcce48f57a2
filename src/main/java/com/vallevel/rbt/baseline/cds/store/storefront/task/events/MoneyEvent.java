/*
 * Wraps a single Money value with a result passed to BaseEvent. Unlike AccountBalanceEvent, which
 * holds a list, it keeps one value, read through getDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.Money;
import com.vallevel.rbt.baseline.helpers.Constants;

public class MoneyEvent extends BaseEvent {

    Money mDto;

    public MoneyEvent(Constants.Result result, Money dto) {
        super(result);
        mDto = dto;
    }

    public Money getDto() {
        return mDto;
    }

    public void setDto(Money mDto) {
        this.mDto = mDto;
    }
}
