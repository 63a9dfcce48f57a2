/*
 * Wraps spell-check results for a search as an event. There is only a success constructor, so the
 * result value and the SearchSpellCheckResultsDTO, which may be null, are the whole payload.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSpellCheckResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SearchSpellCheckResultsEvent extends BaseEvent {

	SearchSpellCheckResultsDTO mDto;
	
	public SearchSpellCheckResultsEvent(Constants.Result result, SearchSpellCheckResultsDTO dto) {
		super(result);
		this.mDto=dto;
	}
	
	public SearchSpellCheckResultsDTO getDto() {
		return mDto;
	}

	public void setDto(SearchSpellCheckResultsDTO mDto) {
		this.mDto = mDto;
	}

}
