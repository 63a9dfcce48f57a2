/*
 * Carries a ChartGroupDTO on success or just an error code on failure, with the Constants.Result
 * outcome kept by BaseEvent.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ChartGroupEvent extends BaseEvent {

    ChartGroupDTO mDto;

    public ChartGroupEvent(Constants.Result result, ChartGroupDTO dto) {
        super(result);
        mDto = dto;
    }

    public ChartGroupEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Calls getCode on errorResponse, so a null ErrorResponse throws NullPointerException;
        // mDto remains null.
        super(result, errorResponse.getCode());
    }

    public ChartGroupDTO getDto() {
        return mDto;
    }

    public void setDto(ChartGroupDTO dto) {
        mDto = dto;
    }

}
