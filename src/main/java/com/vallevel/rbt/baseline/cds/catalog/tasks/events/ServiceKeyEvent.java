/*
 * Wraps a result with either a ServiceKeyDTO or, on error, just the ErrorResponse's code; getDto
 * stays null in the error case.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ServiceKeyDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ServiceKeyEvent extends BaseEvent {

    private ServiceKeyDTO mDto;

    public ServiceKeyEvent(Constants.Result result, ServiceKeyDTO dto) {
        super(result);
        mDto = dto;
    }

    /**
     * Only the code reaches BaseEvent, so getErrorResponse returns null here; a null errorResponse
     * throws NullPointerException.
     */
    public ServiceKeyEvent (Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse.getCode());
    }

    public ServiceKeyDTO getDto() {
        return mDto;
    }

    public void setDto(ServiceKeyDTO mDto) {
        this.mDto = mDto;
    }
}
