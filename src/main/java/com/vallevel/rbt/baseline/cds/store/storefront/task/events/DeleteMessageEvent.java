/*
 * Reports a message deletion as either an ErrorResponse failure or a DeleteMessage success. A
 * play-rule type can be attached afterwards with setType and read back with getType.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.helpers.Constants;

public class DeleteMessageEvent extends BaseEvent {

    DeleteMessage mDto;
    /**
     * Neither constructor sets this, so it stays null until setType is called. The producer has to
     * set it before handing the event on if listeners read getType.
     */
    Constants.Play_Rule_Type type;

    public DeleteMessageEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public DeleteMessageEvent(Constants.Result result, DeleteMessage dto) {
        super(result);
        mDto = dto;
    }

    public DeleteMessage getDto() {
        return mDto;
    }

    public void setDto(DeleteMessage dto) {
        this.mDto = dto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }

    public void setType(Constants.Play_Rule_Type type) {
        this.type = type;
    }
}
