/*
 * Reports a caller play-rule message deletion as either a failure or a success. The failure form
 * hands the whole ErrorResponse to BaseEvent, and the success form keeps the
 * DeleteCallerPlayRuleMessage payload. Which constructor was used decides whether getDto returns a
 * payload.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteCallerPlayRuleMessage;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * <h1>DeleteCallerPlayRuleMessageEvent</h1>
 * <p>
 * This class is produce an event for delete the CallerPlayRuleMessage
 * <p>
 */
public class DeleteCallerPlayRuleMessageEvent extends BaseEvent {

    DeleteCallerPlayRuleMessage mDto;

    /**
     * Leaves mDto null, so getDto returns null for events built this way unless setDto is called
     * afterwards.
     */
    public DeleteCallerPlayRuleMessageEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public DeleteCallerPlayRuleMessageEvent(Constants.Result result, DeleteCallerPlayRuleMessage dto) {
        super(result);
        mDto = dto;
    }

    public DeleteCallerPlayRuleMessage getDto() {
        return mDto;
    }

    public void setDto(DeleteCallerPlayRuleMessage mDto) {
        this.mDto = mDto;
    }
}
