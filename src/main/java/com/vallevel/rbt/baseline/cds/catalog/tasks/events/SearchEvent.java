/*
 * Carries search results together with the context of the request that produced them. Both outcome
 * constructors copy the same subtype, pagination flag and three origin flags. They differ only in
 * carrying a SearchResultsDTO or the ErrorResponse's code, so a receiver can read the same context
 * on failure as on success. The no-argument constructor leaves every flag false and the references
 * null, to be filled through the setters.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

public class SearchEvent extends BaseEvent{

	SearchResultsDTO mDto;
	ContentItemType itemSubtype;
	/**
	 * These flags are copied unchanged from the caller; this class gives them no meaning beyond
	 * storing and returning them.
	 */
	boolean paginationRequest;
	boolean isFromCreateNametunePage;
	boolean isFromMyRBT;
	boolean isForSearchSuggestionOnly;
		
	public SearchEvent(){
		
	}
	
	public SearchEvent(Constants.Result result, SearchResultsDTO searchResultsDto,ContentItemType itemSubtype,boolean paginationRequest,boolean isFromCreateNametunePage, boolean isFromMyRBT,boolean isForSearchSuggestionOnly) {
		super(result);
		this.mDto=searchResultsDto;
		this.itemSubtype=itemSubtype;
		this.paginationRequest=paginationRequest;
		this.isFromCreateNametunePage=isFromCreateNametunePage;
		this.isFromMyRBT=isFromMyRBT;
		this.isForSearchSuggestionOnly=isForSearchSuggestionOnly;
	}
	public SearchEvent(Constants.Result result, ErrorResponse response,ContentItemType itemSubtype,boolean paginationRequest,boolean isFromCreateNametunePage, boolean isFromMyRBT, boolean isForSearchSuggestionOnly) {
		// Only the code is forwarded. getCode() is called before super, so a null response throws
		// NullPointerException, and mDto stays null on this path.
		super(result, response.getCode());
		this.itemSubtype=itemSubtype;
		this.paginationRequest=paginationRequest;
		this.isFromCreateNametunePage=isFromCreateNametunePage;
		this.isFromMyRBT=isFromMyRBT;
		this.isForSearchSuggestionOnly=isForSearchSuggestionOnly;
	}

	public SearchResultsDTO getDto() {
		return mDto;
	}

	public ContentItemType getItemSubtype() {
		return itemSubtype;
	}

	public boolean isForSearchSuggestionOnly() {
		return isForSearchSuggestionOnly;
	}

	public boolean isFromCreateNametunePage() {
		return isFromCreateNametunePage;
	}

	public boolean isFromMyRBT() {
		return isFromMyRBT;
	}

	public boolean isPaginationRequest() {
		return paginationRequest;
	}


	public void setDto(SearchResultsDTO mDto) {
		this.mDto = mDto;
	}

	public void setForSearchSuggestionOnly(boolean isForSearchSuggestionOnly) {
		this.isForSearchSuggestionOnly = isForSearchSuggestionOnly;
	}

	public void setFromCreateNametunePage(boolean isFromCreateNametunePage) {
		this.isFromCreateNametunePage = isFromCreateNametunePage;
	}

	public void setFromMyRBT(boolean isFromMyRBT) {
		this.isFromMyRBT = isFromMyRBT;
	}

	public void setItemSubtype(ContentItemType itemSubtype) {
		this.itemSubtype = itemSubtype;
	}

	public void setPaginationRequest(boolean paginationRequest) {
		this.paginationRequest = paginationRequest;
	}
	

}
