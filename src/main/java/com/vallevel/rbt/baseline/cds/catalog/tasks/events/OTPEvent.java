/*
 * Reports the outcome of an OTP step as an event holding a string payload or an ErrorCode. Each
 * constructor fills at most one of the two fields, and the ErrorResponse form forwards only its
 * code to BaseEvent.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class OTPEvent extends BaseEvent {

	String mDto;
	ErrorCode mErrorCode;

	/**
	 * Keeps the code in this class rather than in BaseEvent, so getErrorCode returns it while mDto
	 * stays null.
	 */
	public OTPEvent(Constants.Result result, ErrorCode errorCode) {
		super(result);
		this.mErrorCode = errorCode;
	}

	public OTPEvent(Constants.Result result, String str) {
		super(result);
		this.mDto = str;
	}

	public OTPEvent(Constants.Result result, ErrorResponse response) {
		super(result, response.getCode());
	}

	public String getDto() {
		return mDto;
	}

	public ErrorCode getErrorCode() {
		return mErrorCode;
	}
	
	public void setDto(String dto) {
		this.mDto = dto;
	}
	
	public void setErrorCode(ErrorCode code) {
		this.mErrorCode = code;
	}

}
