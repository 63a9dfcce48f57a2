/*
 * Returns the outcome of submitting feedback. A failure hands the whole ErrorResponse to
 * BaseEvent, and a success keeps the FeedBackResponseDTO for getDto. Events from the error
 * constructor have a null payload.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackResponseDTO;
import com.vallevel.rbt.baseline.helpers.Constants;

public class FeedBackEvent extends BaseEvent{
    FeedBackResponseDTO mDto;
    public FeedBackEvent(Constants.Result result,ErrorResponse errorResponse) {
        super(result,errorResponse);
    }

    public FeedBackEvent(Constants.Result result,FeedBackResponseDTO dto) {
        super(result);
        mDto=dto;
    }

    public FeedBackResponseDTO getDto() {
        return mDto;
    }

    public void setDto(FeedBackResponseDTO mDto) {
        this.mDto = mDto;
    }
}
