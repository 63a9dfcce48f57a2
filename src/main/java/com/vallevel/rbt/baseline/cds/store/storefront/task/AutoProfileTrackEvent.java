/*
 * Event that carries one ringback track on success, or a result with an error response on failure.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AutoProfileTrackEvent extends BaseEvent {
    RingbackDTO dto;

    public AutoProfileTrackEvent(Constants.Result result, RingbackDTO dto) {
        super(result);
        this.dto = dto;
    }

    /**
     * The error form leaves dto null, so getDto returns null unless setDto is called.
     */
    public AutoProfileTrackEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public RingbackDTO getDto() {
        return dto;
    }

    public void setDto(RingbackDTO dto) {
        this.dto = dto;
    }
}
