/*
 * Carries the response to a batch play-rule deletion, or the ErrorResponse when it failed, plus an
 * optional play-rule type set after construction. Unlike its sibling events, its payload accessors
 * are named getmDto and setmDto, so callers cannot reach the payload through getDto here.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class DeletePlayRuleBatchEvent extends BaseEvent {

    DeletePlayRuleBatchResponse mDto;
    /**
     * Both constructors leave this null; it is set with setType after construction.
     */
    Constants.Play_Rule_Type type;

    public DeletePlayRuleBatchEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public DeletePlayRuleBatchEvent(Constants.Result result, DeletePlayRuleBatchResponse dto) {
        super(result);
        mDto = dto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }

    public DeletePlayRuleBatchResponse getmDto() {
        return mDto;
    }

    public void setmDto(DeletePlayRuleBatchResponse mDto) {
        this.mDto = mDto;
    }
}
