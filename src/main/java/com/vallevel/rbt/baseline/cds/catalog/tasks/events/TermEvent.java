/*
 * Pairs a result with a TermsAndConditionsDTO; with only this constructor, failureType starts as
 * ErrorCode.NONE and the DTO may be null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.TermsAndConditionsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class TermEvent extends BaseEvent {

    /**
     * Package-private, so same-package code can also reach it directly.
     */
    TermsAndConditionsDTO mDto;

    public TermEvent(Constants.Result result, TermsAndConditionsDTO dto) {
        super(result);
        mDto = dto;
    }

    public TermsAndConditionsDTO getDto() {
        return mDto;
    }

    public void setDto(TermsAndConditionsDTO mDto) {
        this.mDto = mDto;
    }
}
