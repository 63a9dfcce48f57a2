/*
 * Carries a ChartDTO and a flag for whether the request came from a notification, or an
 * ErrorResponse on failure. The outcome code goes to BaseEvent either way.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AzanChartEvent extends BaseEvent {

    ChartDTO mDto;

    /**
     * Stays false unless the success constructor or setFromNotification sets it; error events keep
     * the default.
     */
    boolean isFromNotification = false;

    public AzanChartEvent(Constants.Result result, ChartDTO dto, boolean isFromNotification) {
        super(result);
        mDto = dto;
        this.isFromNotification = isFromNotification;
    }

    /**
     * Forwards the full ErrorResponse to BaseEvent; mDto stays null and isFromNotification stays
     * false on this path.
     */
    public AzanChartEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ChartDTO getDto() {

        return mDto;
    }

    public boolean isFromNotification() {

        return isFromNotification;
    }

    public void setDto(ChartDTO dto) {

        mDto = dto;
    }

    public void setFromNotification(boolean isFromNotification) {

        this.isFromNotification = isFromNotification;
    }
}
