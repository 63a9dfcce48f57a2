/*
 * Carries a ringback batch response as an event. On failure only the ErrorResponse's code reaches
 * BaseEvent, and mDto stays null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.RingBackBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RingbackBatchEvent extends BaseEvent {

	RingBackBatchResponse mDto;

	public RingbackBatchEvent(Constants.Result result, RingBackBatchResponse dto) {
		super(result);
		this.mDto = dto;
	}

	public RingbackBatchEvent(Constants.Result result, ErrorResponse response) {
		// response.getCode() is evaluated before super, so a null response throws
		// NullPointerException.
		super(result, response.getCode());
	}

	public RingBackBatchResponse getmDto() {
		return mDto;
	}

	public void setmDto(RingBackBatchResponse mDto) {
		this.mDto = mDto;
	}

}
