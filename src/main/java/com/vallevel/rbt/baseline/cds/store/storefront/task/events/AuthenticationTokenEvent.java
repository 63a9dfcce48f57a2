/*
 * Reports an authentication token request in one of two forms: success with an
 * AuthenticationToken, or failure built from an ErrorResponse. getDto returns the token only for
 * the success form.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.helpers.Constants;

public class AuthenticationTokenEvent extends BaseEvent {

    public AuthenticationTokenEvent(Constants.Result result, ErrorResponse errorResponse) {
        // Only the code of the response reaches BaseEvent, and a null errorResponse throws
        // NullPointerException here; mDto stays null.
        super(result, errorResponse.getCode());
    }

    public AuthenticationTokenEvent(Constants.Result result, AuthenticationToken dto) {
        super(result);
        mDto = dto;
    }

    /**
     * Declared after the constructors but still assigned by the second one, since field order does
     * not affect assignment.
     */
    AuthenticationToken mDto;

    public AuthenticationToken getDto() {
        return mDto;
    }

    public void setDto(AuthenticationToken mDto) {
        this.mDto = mDto;
    }
}
