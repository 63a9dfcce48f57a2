/*
 * Pairs a result with a TrackDTO; failureType starts as ErrorCode.NONE since there is no error
 * constructor, and the DTO may be null or replaced through setDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.TrackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class TrackEvent extends BaseEvent {

    TrackDTO mDto;

    public TrackEvent(Constants.Result result, TrackDTO dto) {
        super(result);
        mDto = dto;
    }

    public TrackDTO getDto() {
        return mDto;
    }

    public void setDto(TrackDTO mDto) {
        this.mDto = mDto;
    }
}
