/*
 * Extends AuthenticationTokenEvent with an OTP type that neither constructor sets, so getType
 * returns null until setType is called.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ValidateOTPEvent extends AuthenticationTokenEvent {

    Constants.OTP_Type type;

    /**
     * Both constructors defer to AuthenticationTokenEvent, which decides what is kept from the
     * ErrorResponse or the token.
     */
    public ValidateOTPEvent(Constants.Result result, ErrorResponse errorResponse) {
        super(result, errorResponse);
    }

    public ValidateOTPEvent(Constants.Result result, AuthenticationToken dto) {
        super(result, dto);
    }

    public Constants.OTP_Type getType() {
        return type;
    }

    public void setType(Constants.OTP_Type type) {
        this.type = type;
    }
}
