/*
 * Carries a chart group result as an event. The success constructor stores a ChartGroupDTO. The
 * failure constructor passes only the ErrorResponse's code to BaseEvent and leaves the group null.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartGroupDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ManualProfileChartGroupEvent extends BaseEvent {


	public ChartGroupDTO getDto() {
		return mDto;
	}

	public void setDto(ChartGroupDTO mDto) {
		this.mDto = mDto;
	}

	ChartGroupDTO mDto;

	public ManualProfileChartGroupEvent(Constants.Result result, ChartGroupDTO dto) {
		super(result);
		this.mDto = dto;
	}
	public ManualProfileChartGroupEvent(Constants.Result result, ErrorResponse response) {
		// getCode() is evaluated before super runs, so a null response throws NullPointerException
		// here.
		super(result, response.getCode());
	}

}
