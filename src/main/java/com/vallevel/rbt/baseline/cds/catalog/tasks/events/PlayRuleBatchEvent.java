/*
 * Carries a play-rule batch response as an event. Neither constructor sets the type; it is set
 * only through setType, so getType returns null until that call.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleBatchResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class PlayRuleBatchEvent extends BaseEvent {

	PlayRuleBatchResponse mDto;

	Constants.Play_Rule_Type type;

	public Constants.Play_Rule_Type getType() {
		return type;
	}

	public PlayRuleBatchEvent(Constants.Result result, PlayRuleBatchResponse dto) {
		super(result);
		this.mDto = dto;
	}

	public PlayRuleBatchEvent(Constants.Result result, ErrorResponse response) {
		// The whole ErrorResponse goes to BaseEvent, which leaves both mDto and type null.
		super(result, response);
	}

	public PlayRuleBatchResponse getmDto() {
		return mDto;
	}

	public void setType(Constants.Play_Rule_Type type) {
		this.type = type;
	}

	public void setmDto(PlayRuleBatchResponse mDto) {
		this.mDto = mDto;
	}
}
