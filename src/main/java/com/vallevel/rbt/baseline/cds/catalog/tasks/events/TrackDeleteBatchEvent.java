/*
 * Holds either a BatchDeleteSongResponse on success or a full ErrorResponse on failure; unlike the
 * sibling events, its error constructor keeps the ErrorResponse itself as well as its code.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchDeleteSongResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class TrackDeleteBatchEvent extends BaseEvent {

    BatchDeleteSongResponse mDto;

    /**
     * Uses BaseEvent's ErrorResponse constructor, which stores both the response and its code;
     * mDto stays null.
     */
    public TrackDeleteBatchEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public TrackDeleteBatchEvent(Constants.Result result, BatchDeleteSongResponse dto) {
        super(result);
        mDto = dto;
    }

    public BatchDeleteSongResponse getmDto() {
        return mDto;
    }

    public void setmDto(BatchDeleteSongResponse mDto) {
        this.mDto = mDto;
    }
}
