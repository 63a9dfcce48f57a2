/*
 * Records one failed play-rule entry of a batch: the callers value and caller name it concerned,
 * together with the ErrorResponse explaining the failure. Each field stays null until its setter
 * runs.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;

public class PlayRuleError {
	private String callers;
	private String callerName;
	private ErrorResponse errorResponse;

	public String getCallerName() {
		return callerName;
	}

	public String getCallers() {
		return callers;
	}

	public ErrorResponse getErrorResponse() {
		return errorResponse;
	}

	public void setCallerName(String callerName) {
		this.callerName = callerName;
	}

	public void setCallers(String callers) {
		this.callers = callers;
	}

	public void setErrorResponse(ErrorResponse errorResponse) {
		this.errorResponse = errorResponse;
	}

}
