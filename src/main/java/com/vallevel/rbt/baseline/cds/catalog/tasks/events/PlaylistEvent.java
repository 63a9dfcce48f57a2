/*
 * Wraps a PlaylistDTO with a result as an event. There is no error-response constructor, so only
 * the result and the DTO describe an outcome.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.PlaylistDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlaylistEvent extends BaseEvent{

	PlaylistDTO mDto;
	
	public PlaylistEvent(Constants.Result result, PlaylistDTO dto) {
		super(result);
		this.mDto=dto;
	}

	public PlaylistDTO getDto() {
		return mDto;
	}

	public void setDto(PlaylistDTO mDto) {
		this.mDto = mDto;
	}
	
}
