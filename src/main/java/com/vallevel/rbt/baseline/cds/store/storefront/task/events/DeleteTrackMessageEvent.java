/*
 * Reports a track message deletion. The ErrorResponse constructor passes the failure to BaseEvent
 * and leaves the payload null. The DeleteTrackMessage constructor passes only the result and
 * stores the payload for getDto.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * <h1>DeleteTrackMessageEvent</h1>
 * <p>
 * This class is produce an event for TrackMessage deletion
 * <p>
 */
public class DeleteTrackMessageEvent extends BaseEvent {

    DeleteTrackMessage mDto;

    /**
     * getDto returns null for events built here unless setDto supplies a payload later.
     */
    public DeleteTrackMessageEvent(Constants.Result result, ErrorResponse errorCode) {
        super(result, errorCode);
    }

    public DeleteTrackMessageEvent(Constants.Result result, DeleteTrackMessage dto) {
        super(result);
        mDto = dto;
    }

    public DeleteTrackMessage getDto() {
        return mDto;
    }

    public void setDto(DeleteTrackMessage mDto) {
        this.mDto = mDto;
    }
}
