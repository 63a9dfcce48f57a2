package com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.consentgateway.RUrlResponseDto;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;

/**
 * Outcome of calling the consent gateway's return URL, with the request that was being
 * confirmed. The play rule type is set only for the auto profile tune flow.
 */
public class RUrlResponseEvent extends BaseEvent {

    private RUrlResponseDto rUrlResponseDto;
    private SubscriptionSelectionRequest requestBody;
    private Constants.Play_Rule_Type type;

    /**
     * Failure path; the error may be null (the requests post one after a null error too), in
     * which case the failure type is GENERAL.
     */
    public RUrlResponseEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result);
        this.errorResponse = errorResponse;
        this.failureType = errorResponse != null ? errorResponse.getCode() : ErrorCode.GENERAL;
    }

    public RUrlResponseEvent(Constants.Result result, RUrlResponseDto dto, SubscriptionSelectionRequest requestBody) {
        super(result);
        this.rUrlResponseDto = dto;
        this.requestBody = requestBody;
    }

    public RUrlResponseEvent(Constants.Result result, RUrlResponseDto dto, SubscriptionSelectionRequest requestBody,
                             Constants.Play_Rule_Type type) {
        this(result, dto, requestBody);
        this.type = type;
    }

    public RUrlResponseDto getrUrlResponseDto() {
        return rUrlResponseDto;
    }

    public Constants.Play_Rule_Type getType() {
        return type;
    }
}
