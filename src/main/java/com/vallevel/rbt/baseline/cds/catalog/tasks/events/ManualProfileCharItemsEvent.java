/*
 * Carries a ManualProfileChartDTO on success or an ErrorResponse on failure, with the
 * Constants.Result outcome stored by BaseEvent in both cases.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;

public class ManualProfileCharItemsEvent extends BaseEvent {

    ManualProfileChartDTO mDto;

    public ManualProfileCharItemsEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Passes the whole ErrorResponse to BaseEvent without setting mDto, so getDto returns null
        // after a failure.
        super(result, errorResponse);
    }

    public ManualProfileCharItemsEvent(Constants.Result result, ManualProfileChartDTO dto) {
        super(result);
        mDto = dto;
    }

    public ManualProfileChartDTO getDto() {

        return mDto;
    }

    public void setDto(ManualProfileChartDTO dto) {

        mDto = dto;
    }
}
