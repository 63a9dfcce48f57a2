/*
 * Carries a ChartDTO on success or a whole ErrorResponse on failure, with the Constants.Result
 * outcome stored by BaseEvent.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ChartEvent extends BaseEvent {

    ChartDTO mDto;

    public ChartEvent(Constants.Result result, ChartDTO dto) {
        super(result);
        mDto = dto;
    }

    public ChartEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Leaves mDto null, so code reading getDto after a failure gets null and must check the
        // result first.
        super(result, errorResponse);
    }

    public ChartDTO getDto() {
        return mDto;
    }

    public void setDto(ChartDTO dto) {
        mDto = dto;
    }

}
