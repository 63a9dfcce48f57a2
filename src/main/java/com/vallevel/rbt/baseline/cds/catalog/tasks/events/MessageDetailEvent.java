/*
 * Delivers push-notification message details as an event, built either from a result with
 * MessageDetails or from a result plus the code taken from an ErrorResponse.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.MessageDetails;
import com.vallevel.rbt.baseline.helpers.Constants;

public class MessageDetailEvent extends BaseEvent {

	MessageDetails mDto;

	public MessageDetailEvent(Constants.Result result, MessageDetails dto) {
		super(result);
		this.mDto = dto;
	}
	/**
	 * Sets no details; the result is whatever BaseEvent's no-argument constructor leaves, and
	 * setDto can fill the details later.
	 */
	public MessageDetailEvent() {
		
	}
	public MessageDetailEvent(Constants.Result result, ErrorResponse response) {
		super(result, response.getCode());
	}
	
	
	public MessageDetails getDto() {
		return mDto;
	}
	
	public void setDto(MessageDetails mDto) {
		this.mDto = mDto;
	}
}
