/*
 * A BaseEvent built from a result and an ErrorCode that adds a title and a description string,
 * both null until set.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events.support;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class FailureEvent extends BaseEvent {

    /**
     * Declares its own errorResponse, so this class's getter and setter use this field and not
     * BaseEvent's; BaseEvent's field stays null under this constructor.
     */
    private ErrorResponse errorResponse = null;
    private String failureTitle;
    private String failureDescription;

    public FailureEvent(Constants.Result result, ErrorCode type) {
        super(result, type);
    }

    public ErrorResponse getErrorResponse() {
        return errorResponse;
    }

    public String getFailureDescription() {
        return failureDescription;
    }

    public String getFailureTitle() {
        return failureTitle;
    }

    public void setErrorResponse(ErrorResponse errorResponse) {
        this.errorResponse = errorResponse;
    }

    public void setFailureDescription(String failureDescription) {
        this.failureDescription = failureDescription;
    }

    public void setFailureTitle(String failureTitle) {
        this.failureTitle = failureTitle;
    }
}
