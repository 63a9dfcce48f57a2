/*
 * Hands a Constants.Result outcome to BaseEvent and keeps one FAQDTO, which may be null and can be
 * replaced with setDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.FAQDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class FAQEvent extends BaseEvent {

    FAQDTO mDto;

    public FAQEvent(Constants.Result result, FAQDTO dto) {
        super(result);
        mDto = dto;
    }

    public FAQDTO getDto() {
        return mDto;
    }

    public void setDto(FAQDTO dto) {
        mDto = dto;
    }

}
