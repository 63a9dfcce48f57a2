/*
 * Wraps one ringback item's outcome as an event. Success stores a RingbackDTO. Failure passes the
 * full ErrorResponse to BaseEvent and keeps no DTO, and receivers read the item with getDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RingbackEvent extends BaseEvent {

	RingbackDTO mDto;
	

	public RingbackEvent(Constants.Result result, RingbackDTO dto) {
		super(result);
		this.mDto = dto;
	}

	
	public RingbackEvent(Constants.Result result, ErrorResponse response) {
		super(result,response);
	}


	public RingbackDTO getDto() {
		return mDto;
	}

	public void setDto(RingbackDTO mDto) {
		this.mDto = mDto;
	}

}
