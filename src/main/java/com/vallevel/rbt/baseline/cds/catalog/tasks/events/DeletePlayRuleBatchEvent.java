/*
 * Has the same shape as DeletePlayRuleBatchActionEvent: a DeletePlayRuleResponse on success or an
 * ErrorResponse on failure, with the Constants.Result outcome passed to BaseEvent.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class DeletePlayRuleBatchEvent extends BaseEvent {

    DeletePlayRuleResponse mDto;

    public DeletePlayRuleBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Forwards the whole ErrorResponse to BaseEvent; mDto stays null, so getmDto returns null
        // on this path.
        super(result, errorResponse);
    }

    public DeletePlayRuleBatchEvent(Constants.Result result, DeletePlayRuleResponse dto) {
        super(result);
        mDto = dto;
    }

    public DeletePlayRuleResponse getmDto() {

        return mDto;
    }

    public void setmDto(DeletePlayRuleResponse mDto) {

        this.mDto = mDto;
    }
}
