/*
 * Carries either an AzanChartDTO on success or an ErrorResponse on failure, with the
 * Constants.Result outcome handed to BaseEvent in both cases.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.AzanChartDTO;

public class AzanCharItemsEvent extends BaseEvent {

    AzanChartDTO mDto;

    public AzanCharItemsEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Passes the whole ErrorResponse to BaseEvent and leaves mDto unset, so getDto returns
        // null for error events.
        super(result, errorResponse);
    }

    public AzanCharItemsEvent(Constants.Result result, AzanChartDTO dto) {
        super(result);
        mDto = dto;
    }

    public AzanChartDTO getDto() {

        return mDto;
    }

    public void setDto(AzanChartDTO dto) {

        mDto = dto;
    }
}
