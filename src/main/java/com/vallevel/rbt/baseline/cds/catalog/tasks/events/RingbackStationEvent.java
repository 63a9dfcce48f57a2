/*
 * Carries a ringback station outcome as an event. A success holds the RingbackStationDTO. A
 * failure hands the full ErrorResponse to BaseEvent and leaves the station null until setDto is
 * called.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RingbackStationEvent extends BaseEvent {

	RingbackStationDTO mDto;
	

	public RingbackStationEvent(Constants.Result result, RingbackStationDTO dto) {
		super(result);
		this.mDto = dto;
	}

	
	public RingbackStationEvent(Constants.Result result, ErrorResponse response) {
		super(result,response);
	}


	public RingbackStationDTO getDto() {
		return mDto;
	}

	public void setDto(RingbackStationDTO mDto) {
		this.mDto = mDto;
	}

}
