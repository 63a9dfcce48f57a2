/*
 * Carries a dynamic store lookup result: a DynamicStoreDTO on success, or an ErrorCode taken from
 * an ErrorResponse on failure. The error code is kept in this class's own field rather than handed
 * to BaseEvent, so listeners read it through getErrorCode.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class DynamicStoreIdEvent extends BaseEvent {

    DynamicStoreDTO mDto;
    ErrorCode mErrorCode;

    public DynamicStoreIdEvent(Constants.Result result, DynamicStoreDTO dto) {
        super(result);
        mDto = dto;
    }

    /**
     * Passes only the result upward, and a null errorResponse throws NullPointerException on
     * getCode; mDto stays null.
     */
    public DynamicStoreIdEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result);
        setErrorCode(errorResponse.getCode());
    }

    public DynamicStoreDTO getDto() {
        return mDto;
    }

    public void setErrorCode(ErrorCode errorCode) {
        mErrorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return mErrorCode;
    }

    public void setDto(DynamicStoreDTO mDto) {
        this.mDto = mDto;
    }
}
