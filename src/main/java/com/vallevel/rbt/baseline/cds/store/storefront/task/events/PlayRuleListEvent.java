/*
 * Delivers a PlayRuleList on success, or hands an ErrorResponse to BaseEvent on failure. getDto
 * returns null for events built from the error constructor unless setDto is called afterwards.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayRuleListEvent extends BaseEvent {

    PlayRuleList mDto;

    public PlayRuleListEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public PlayRuleListEvent(Constants.Result result, PlayRuleList dto) {
        super(result);
        mDto = dto;
    }

    public PlayRuleList getDto() {
        return mDto;
    }

    public void setDto(PlayRuleList mDto) {
        this.mDto = mDto;
    }
}
