/*
 * Carries a pricing outcome whose payload is a ChartDTO. Success stores the chart. Failure passes
 * only the ErrorResponse's code to BaseEvent and leaves the chart null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PricingEvent extends BaseEvent {

	ChartDTO mDto;

	public PricingEvent(Constants.Result result, ChartDTO dto) {
		super(result);
		this.mDto = dto;
	}

	public PricingEvent(Constants.Result result, ErrorResponse response) {
		super(result, response.getCode());
	}

	public ChartDTO getDto() {
		return mDto;
	}

	public void setDto(ChartDTO mDto) {
		this.mDto = mDto;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}
	
	/**
	 * No constructor sets this, so it stays null until setUserStatus runs.
	 */
	String userStatus;

}
