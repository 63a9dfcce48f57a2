/*
 * Carries a DeletePlayRuleResponse on success or a whole ErrorResponse on failure, with the
 * Constants.Result outcome held by BaseEvent. Its accessors use the getmDto and setmDto names
 * rather than getDto and setDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class DeletePlayRuleBatchActionEvent extends BaseEvent {

    DeletePlayRuleResponse mDto;

    public DeletePlayRuleBatchActionEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Leaves mDto null, so getmDto returns null for events built from an error.
        super(result, errorResponse);
    }

    public DeletePlayRuleBatchActionEvent(Constants.Result result, DeletePlayRuleResponse dto) {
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
