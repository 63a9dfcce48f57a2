/*
 * Pairs a result with a RingToneDTO for delivery as an event. The DTO is stored as given and can
 * be replaced with setDto.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingToneDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class RingToneEvent extends BaseEvent {

	RingToneDTO mDto;

	public RingToneEvent(Constants.Result result, RingToneDTO dto) {
		super(result);
		this.mDto = dto;
	}
	
	public RingToneDTO getDto() {
		return mDto;
	}

	public void setDto(RingToneDTO mDto) {
		this.mDto = mDto;
	}

}
