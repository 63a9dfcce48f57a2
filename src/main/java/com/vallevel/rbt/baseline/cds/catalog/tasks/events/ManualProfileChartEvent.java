/*
 * Wraps a chart request's outcome for delivery as an event. A success carries a result, a ChartDTO
 * and a notification flag. A failure hands the whole ErrorResponse to BaseEvent. Setters let a
 * receiver replace either value after creation.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ManualProfileChartEvent extends BaseEvent {

	ChartDTO mDto;
	/**
	 * Stays false on the error path, because that constructor never assigns it; only
	 * setFromNotification can change it there.
	 */
	boolean isFromNotification = false;

	public ManualProfileChartEvent(Constants.Result result, ChartDTO dto, boolean isFromNotification) {
		super(result);
		this.mDto = dto;
		this.isFromNotification = isFromNotification;
	}

	public ManualProfileChartEvent(Constants.Result result, ErrorResponse response) {
		super(result, response);
	}

	public ChartDTO getDto() {
		return mDto;
	}

	public boolean isFromNotification() {
		return isFromNotification;
	}

	public void setDto(ChartDTO mDto) {
		this.mDto = mDto;
	}

	public void setFromNotification(boolean isFromNotification) {
		this.isFromNotification = isFromNotification;
	}

}
