/*
 * Delivers a list of search suggestions along with the content subtype they belong to. The success
 * constructors store the list through setList. The error constructor forwards only the
 * ErrorResponse's code and leaves the list null. getDto gives indexed access that returns null for
 * the checked bad cases instead of throwing.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class SearchSuggestionEvent extends BaseEvent{

	ContentItemType itemSubtype;
	private List<SearchSuggestionDTO> mList;
	
	public SearchSuggestionEvent(Constants.Result result, List<SearchSuggestionDTO> mList, ContentItemType itemSubtype) {
		super(result);
		setList(mList);
		this.itemSubtype=itemSubtype;
	}
	
	public SearchSuggestionEvent(Constants.Result result, List<SearchSuggestionDTO> mList, ContentItemType itemSubtype,String isSearchPerformed) {
		super(result);
		setList(mList);
		this.itemSubtype=itemSubtype;
	}
	
	public SearchSuggestionEvent(Constants.Result result, ErrorResponse response,ContentItemType itemSubtype) {
		super(result, response.getCode());
		this.itemSubtype=itemSubtype;
		
	}

	public ContentItemType getItemSubtype() {
		return itemSubtype;
	}

	public SearchSuggestionDTO getDto(int which) {
		// A null list, an empty list, an index of -1, or an index at or past the size all yield
		// null. For example, with three items which=2 returns the third item and which=3 returns
		// null. Values below -1 pass this check and reach mList.get.
		if(mList!=null && mList.size()>0 && which!=-1 && which<mList.size()) {
			return mList.get(which);
		}
		return null;
	}

	public void setItemSubtype(ContentItemType itemSubtype) {
		this.itemSubtype = itemSubtype;
	}

	public List<SearchSuggestionDTO> getList() {
		return mList;
	}

	public void setList(List<SearchSuggestionDTO> mList) {
		this.mList = mList;
	}

}
