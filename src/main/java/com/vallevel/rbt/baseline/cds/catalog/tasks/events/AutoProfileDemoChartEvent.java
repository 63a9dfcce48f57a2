/*
 * Carries either a ChartDTO on the success path or an ErrorResponse on the failure path, with the
 * outcome code going to BaseEvent in both cases.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AutoProfileDemoChartEvent extends BaseEvent {

    ChartDTO mDto;

    public AutoProfileDemoChartEvent(Constants.Result result, ChartDTO dto) {
        super(result);
        mDto = dto;
    }

    /**
     * Hands the whole ErrorResponse to BaseEvent and never sets mDto, so getDto returns null on
     * this path.
     */
    public AutoProfileDemoChartEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ChartDTO getDto() {

        return mDto;
    }

    public void setDto(ChartDTO dto) {

        mDto = dto;
    }
}
