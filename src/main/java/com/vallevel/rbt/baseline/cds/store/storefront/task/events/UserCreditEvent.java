/*
 * Pairs a request result with a CreditDTO payload so both travel as one event; the payload is
 * stored as given and can be replaced later through setDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.CreditDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class UserCreditEvent extends BaseEvent {
    CreditDTO mDto;

    public UserCreditEvent(Constants.Result result, CreditDTO dto) {
        super(result);
        mDto = dto;
    }

    public CreditDTO getDto() {
        return mDto;
    }

    public void setDto(CreditDTO mDto) {
        this.mDto = mDto;
    }
}
