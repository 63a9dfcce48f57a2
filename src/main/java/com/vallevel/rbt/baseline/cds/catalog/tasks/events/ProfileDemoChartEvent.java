/*
 * Wraps a demo-profile chart outcome as an event. The success path stores a ChartDTO. The failure
 * path gives BaseEvent the entire ErrorResponse and leaves the chart null, and setDto can swap the
 * chart afterwards.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ProfileDemoChartEvent extends BaseEvent {
	ChartDTO mDto;

	public ProfileDemoChartEvent(Constants.Result result, ChartDTO dto) {
		super(result);
		this.mDto = dto;
	}

	public ProfileDemoChartEvent(Constants.Result result, ErrorResponse errorResponse) {
		super(result, errorResponse);
	}

	public ChartDTO getDto() {
		return mDto;
	}

	public void setDto(ChartDTO mDto) {
		this.mDto = mDto;
	}
}
