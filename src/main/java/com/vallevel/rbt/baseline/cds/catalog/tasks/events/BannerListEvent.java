/*
 * Carries a BannerListDTO on success or an error code on failure, plus a chart id that neither
 * constructor fills.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.banner.BannerListDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class BannerListEvent extends BaseEvent {

    BannerListDTO mDto;

    /**
     * Stays null until setChartId is called after construction.
     */
    String mChartId;

    public BannerListEvent(Constants.Result result, BannerListDTO dto) {
        super(result);
        mDto = dto;
    }

    public BannerListEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Passes only the code from errorResponse to BaseEvent, so a null ErrorResponse throws
        // NullPointerException here, and mDto stays null.
        super(result, errorResponse.getCode());
    }

    public String getChartId() {
        return mChartId;
    }

    public BannerListDTO getDto() {
        return mDto;
    }

    public void setChartId(String chartId) {
        this.mChartId = chartId;
    }

    public void setDto(BannerListDTO dto) {
        mDto = dto;
    }

}
