/*
 * Carries pricing for an item as an event. On success it holds a PriceDTO, and on failure it hands
 * the whole ErrorResponse to BaseEvent. No constructor sets the user status string; only
 * setUserStatus fills it.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.PriceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PricingDetails extends BaseEvent {

	PriceDTO mDto;

	public PricingDetails(Constants.Result result, PriceDTO dto) {
		super(result);
		this.mDto = dto;
	}

	public PricingDetails(Constants.Result result, ErrorResponse serviceError) {
		super(result, serviceError);
	}

	public PriceDTO getDto() {
		return mDto;
	}

	public void setDto(PriceDTO mDto) {
		this.mDto = mDto;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	
	/**
	 * Null until setUserStatus is called.
	 */
	String userStatus;

}
