/*
 * Pairs a result with a SubscriptionListDTO on success, or with the code of an ErrorResponse on
 * failure, in which case getDto returns null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SubscriptionListEvent extends BaseEvent {

    private SubscriptionListDTO mDto;

    public SubscriptionListEvent(Constants.Result result, SubscriptionListDTO dto) {
        super(result);
        mDto = dto;
    }

    /**
     * Forwards only the code, so getErrorResponse stays null; a null errorResponse throws
     * NullPointerException.
     */
    public SubscriptionListEvent (Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse.getCode());
    }

    public SubscriptionListDTO getDto() {
        return mDto;
    }

    public void setDto(SubscriptionListDTO mDto) {
        this.mDto = mDto;
    }
}
