/*
 * Base for result events: it holds a Constants.Result, an ErrorCode and an optional ErrorResponse,
 * and the constructor chosen decides how the code is set. The class is Serializable, and Gson maps
 * the result under the name status.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events.support;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.io.Serializable;

public class BaseEvent implements Serializable{

    /**
     * Gson writes and reads this field under the key status rather than result.
     */
    @SerializedName("status")
    protected Constants.Result result;
    protected ErrorCode failureType;
    protected ErrorResponse errorResponse;

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public BaseEvent() {
    }

    /**
     * Sets failureType to ErrorCode.NONE; errorResponse stays null.
     */
    public BaseEvent(Constants.Result result) {
        this.result = result;
        failureType = ErrorCode.NONE;
    }

    public BaseEvent(Constants.Result result, ErrorCode type) {
        this.result = result;
        this.failureType = type;
    }

    /**
     * Copies the code out of errorResponse and keeps the response too; a null argument throws
     * NullPointerException.
     */
    public BaseEvent(Constants.Result result, ErrorResponse errorResponse) {
        this.result = result;
        this.failureType = errorResponse.getCode();
        this.errorResponse = errorResponse;
    }

    public ErrorCode getFailureType() {
        return failureType;
    }

    public Constants.Result getResult() {
        return result;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setFailureType(ErrorCode failureType) {
        this.failureType = failureType;
    }

    public void setResult(Constants.Result result) {
        this.result = result;
    }
}
