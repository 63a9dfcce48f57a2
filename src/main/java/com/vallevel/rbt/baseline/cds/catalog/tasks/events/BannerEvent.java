/*
 * Carries a BannerDTO on success or an error code on failure, both alongside a Constants.Result
 * outcome held by BaseEvent.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class BannerEvent extends BaseEvent {

    BannerDTO mDto;

    public BannerEvent(Constants.Result result, BannerDTO dto) {
        super(result);
        mDto = dto;
    }

    public BannerEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Passes only errorResponse.getCode() to BaseEvent, so a null ErrorResponse throws
        // NullPointerException, and mDto stays null.
        super(result, errorResponse.getCode());
    }

    public BannerDTO getDto() {
        return mDto;
    }

    public void setDto(BannerDTO dto) {
        mDto = dto;
    }

}
