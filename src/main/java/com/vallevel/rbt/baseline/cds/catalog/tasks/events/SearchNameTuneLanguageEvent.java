/*
 * Carries SearchNameTuneLanguage results as an event. Success stores a SearchResultsDTO. Failure
 * gives BaseEvent the whole ErrorResponse and leaves the results null, and setDto can replace
 * them.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SearchNameTuneLanguageEvent extends BaseEvent {

	SearchResultsDTO mDto;

	public SearchNameTuneLanguageEvent(Constants.Result result, SearchResultsDTO dto) {
		super(result);
		this.mDto = dto;
	}


	public SearchNameTuneLanguageEvent(Constants.Result result, ErrorResponse response) {
		// Unlike the forms that call getCode(), this line does not dereference the response
		// itself.
		super(result, response);
	}

	public SearchResultsDTO getDto() {
		return mDto;
	}

	public void setDto(SearchResultsDTO mDto) {
		this.mDto = mDto;
	}

}
