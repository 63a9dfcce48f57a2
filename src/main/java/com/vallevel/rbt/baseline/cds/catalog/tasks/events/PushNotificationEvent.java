/*
 * Carries the registration response from push-notification setup as an event. Only a success form
 * exists, so the result value and a DTO that may be null are all a receiver gets.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.pushnotification.RegistrationResponseDto;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PushNotificationEvent extends BaseEvent {

	RegistrationResponseDto mDto;
	
	public PushNotificationEvent(Constants.Result result, RegistrationResponseDto dto) {
		super(result);
		this.mDto = dto;
	}

	public RegistrationResponseDto getDto() {
		return mDto;
	}

	public void setDto(RegistrationResponseDto mDto) {
		this.mDto = mDto;
	}
}
