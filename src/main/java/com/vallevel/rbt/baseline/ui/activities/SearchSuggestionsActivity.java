/*
 * Lets the user type a ringback tone query, shows server suggestions while typing, runs a full
 * search when the keyboard's search action fires or a suggestion is tapped, and then hands the
 * results to the next screen. Typing sends a SearchSuggestionsRequest, and the reply arrives as a
 * SearchSuggestionEvent. A search sends a SearchRequest flagged as suggestion-only, and the reply
 * arrives as a SearchEvent. Both events come back on the main thread through the event bus
 * subscriptions. The nameTuneMode flag is read once from the launching intent and picks the
 * layout, the request limits and subtype, the analytics event and which results screen opens.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomEditText;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchSuggestionsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.search.searchcategory.view.SearchCategoryActivity;
import com.vallevel.rbt.baseline.ui.support.SearchSuggestionAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class SearchSuggestionsActivity extends BaseNetworkActivity {

	/**
	 * Query of the latest search, taken from the typed text or from a tapped suggestion's value
	 * just before performSearch runs; the results screens receive it as the "search_query" extra.
	 */
	String searchQuery;

	CustomEditText searchInput;
	ImageView backButton,cancelButton;
	CoordinatorLayout snackbarParent;
	ListView suggestionList;
	SearchSuggestionAdapter suggestionAdapter;
	/**
	 * Read from intent extras in onCreate; nameTuneMyRbt only changes the analytics action, and
	 * only while nameTuneMode is true.
	 */
	boolean nameTuneMode;
	boolean nameTuneMyRbt;
	/**
	 * Prefills the search field; stays null when the intent has no name extra.
	 */
	String initialQuery;
	LinearLayout searchLayout, toolbarLayout;
	public static String EXTRA_NAME_TUNE_SEARCH = "name_tune_search";
	public static String EXTRA_NAME_TUNE_SEARCH_MYRBT = "name_tune_search_myrbt";
	DebugLogger logger = DebugLogger.forClass(SearchSuggestionsActivity.class);

	public static String EXTRA_NAME = "name";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getIntent().hasExtra(EXTRA_NAME)){
			initialQuery = getIntent().getStringExtra(EXTRA_NAME);
		}

		nameTuneMode = getIntent().getBooleanExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH, false);
		nameTuneMyRbt = getIntent().getBooleanExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH_MYRBT, false);
		// Both layouts must contain every id looked up below, because each result is cast and used
		// without a null check.
		if(nameTuneMode){
			setContentView(R.layout.nametune_toolbar_search);
		}else{
			setContentView(R.layout.view_toolbar_search);
		}
		
		backButton = (ImageView) findViewById(R.id.img_tool_back);
		searchInput = (CustomEditText) findViewById(R.id.edit_text_search_category);
		snackbarParent = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
		cancelButton = (ImageView) findViewById(R.id.img_tool_cancel);
		suggestionList = (ListView)findViewById(R.id.list_search);
		searchLayout=(LinearLayout)findViewById(R.id.search_layout);
		toolbarLayout=(LinearLayout)findViewById(R.id.parent_toolbar_search);

		// The prefill is set before the TextWatcher is attached further down, so it does not send
		// a suggestion request.
		searchInput.setText(initialQuery);

		DeviceUtils.setListViewHeightToContent(suggestionList);

		searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.search_bar_background));
		
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		        // Only the IME search action is handled. Returning true consumes it, while false
		        // lets the default editor handling run. Blank input such as "  " trims to length 0
		        // and returns false without sending anything.
		        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
		        	suggestionList.setAdapter(null);
		        	searchQuery = searchInput.getText().toString();
		        	if(searchQuery.trim().length()>0){
						if(searchQuery != null && !searchQuery.equals("") && !searchQuery.isEmpty()){
		        	 suggestionList.setAdapter(null);
		        	 // This progress indicator is dismissed when the matching SearchEvent arrives.
		        	 showProgressSearch(SearchSuggestionsActivity.this,true);
					 hideSoftKeyBoard(SearchSuggestionsActivity.this,v);
					 performSearch();
		           } }else{
					return false;
				}
		        	
		        	return true;
		        }
		        return false;
		    }
		});

		searchInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			// Empty or all-space text clears the list and any progress. One or two trimmed
			// characters do nothing, so earlier suggestions stay on screen. From three characters
			// on, every change sends a request with the untrimmed text lowercased; for example,
			// "Tum" sends "tum".
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(s.toString().trim().length()==0)
				{
					dismissProgressSearch();
					suggestionList.setAdapter(null);
				} else if(s.toString().trim().length()>2)
				SearchSuggestionsRequest.newRequest().query(String.valueOf(s).toLowerCase())
						.max(Configuration.max_search)
						.itemTypes(getItemTypes())
						.build(SearchSuggestionsActivity.this)
						.execute();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A non-empty field is cleared first, which triggers onTextChanged with empty text and
		// clears the list; only a second tap on an empty field closes the screen.
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String query = searchInput.getText().toString();
				if( query.equals("") || query.equals(null) ) {
					finish();
				}
				else {
					searchInput.setText("");
				}
			}
		});

		toolbarLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logger.error("onclick parent layout");
				finish();
			}
		});



	}
	
	@Override
	protected void startNetworkTask() {
		return;
	}
	
	 /**
	  * Handles only events flagged as suggestion-only. Progress and the list are cleared before
	  * SearchActivity.loadingMore is checked, and while that is true the result is dropped without
	  * opening any screen.
	  */
	 @Subscribe
	    public void onEventMainThread(SearchEvent searchEvent) {
	        
	        if(searchEvent.isForSearchSuggestionOnly()){
	        	dismissProgressSearch();
	        	suggestionList.setAdapter(null);
	        	if(!SearchActivity.loadingMore){
			     if(searchEvent.getResult() == Constants.Result.SUCCESS){

					 if(nameTuneMode){
						 openNameTuneSearch(searchEvent);
					 }else {
						 openSearchResults(searchEvent);
					 }

				 } else{
					 // The failure type is mapped to a user-facing message by ErrorHandler.
					 Snackbar.make(snackbarParent, ErrorHandler.getErrorMessageFromErrorCode(searchEvent.getFailureType()), Snackbar.LENGTH_LONG).show();
			     }
			  } else {
				  return;
			}
	        } else {
				return;
			}
	    }
	    
	 /**
	  * Only events without an item subtype are shown. A failure shows a snackbar and empties the
	  * list.
	  */
	 @Subscribe
	    public void onEventMainThread(SearchSuggestionEvent searchSuggestionEvent){
		    if(searchSuggestionEvent.getItemSubtype()==null) {
			    if (searchSuggestionEvent.getResult() == Constants.Result.SUCCESS) {
				    showSuggestions(searchSuggestionEvent.getList());
			    } else {
				    Snackbar.make(snackbarParent, ErrorHandler.getErrorMessageFromErrorCode(searchSuggestionEvent.getFailureType()), Snackbar.LENGTH_LONG).show();
				    suggestionList.setAdapter(null);
			    }
		    } else return;
		}
	 /**
	  * Suggestions are limited to ringback tones, and a fresh list is built for each request.
	  */
	 private List<ContentItemType> getItemTypes() {
	        List<ContentItemType> itemType = new ArrayList<>();
	        itemType.add(ContentItemType.RINGBACK_TONE);
	        
	        return itemType;
	    }
	 
	 
	 /**
	  * Reads searchQuery, so callers set it first. Name-tune mode logs an analytics action that
	  * depends on nameTuneMyRbt, then searches the name-tune subtype capped at max_name_search.
	  * Otherwise it uses max_search with no subtype. Both start at offset 0 and set the
	  * suggestion-only flag so the SearchEvent handler accepts the reply.
	  */
	 private void performSearch(){
		 
		  	if(nameTuneMode){
		  		if(nameTuneMode && nameTuneMyRbt ){
		  		  Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_myrbt), 
	  						getResources().getString(R.string.category_nametune_search),
	  						getResources().getString(R.string.action_nametune_search_myrbt),
	  						searchQuery);  
		  		}else if(nameTuneMode && !nameTuneMyRbt){
		   		Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_home), 
	  		  	getResources().getString(R.string.category_nametune_search),
	  		  	getResources().getString(R.string.action_nametune_search),
	            searchQuery);
		  		}
		  		SearchRequest.newRequest().query(searchQuery)
				  .max(Configuration.max_name_search)
				  .offset(0)
				  .itemType(ContentItemType.RINGBACK_TONE)
				  .itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
				  .isForSearchSuggestionOnly(true)
				  .build(this).execute();
		  	}else{
			  //send GA search event
			  Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_search), 
				  		getResources().getString(R.string.category_search),
				  		getResources().getString(R.string.action_search),
				  		searchQuery); 
	        SearchRequest.newRequest().query(searchQuery)
					  .max(Configuration.max_search)
					  .offset(0)
					  .itemType(ContentItemType.RINGBACK_TONE)
					  .isForSearchSuggestionOnly(true)
					  .build(this).execute();
		  	}
	 }

	 /**
	  * The list is cast to ArrayList for the adapter. Each event replaces the previous adapter and
	  * click listener.
	  */
	 private void showSuggestions(List<SearchSuggestionDTO> suggestionDTOs) {
		 suggestionAdapter = new SearchSuggestionAdapter(SearchSuggestionsActivity.this, (ArrayList<SearchSuggestionDTO>) suggestionDTOs, false);
		 suggestionList.setVisibility(View.VISIBLE);
		 suggestionList.setAdapter(suggestionAdapter);
		 suggestionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			 @Override
			 public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				 // The item is read before the adapter is cleared, since getAdapter returns null
				 // afterwards.
				 Object clickedItem = suggestionList.getAdapter().getItem(position);
				 suggestionList.setAdapter(null);
				 SearchSuggestionsActivity.this.showProgressSearch(SearchSuggestionsActivity.this,true);
				 // A tapped suggestion's value becomes searchQuery and is searched the same way as
				 // typed text.
				 if(clickedItem instanceof SearchSuggestionDTO){
					 SearchSuggestionDTO suggestionDTO = (SearchSuggestionDTO)clickedItem;
					 searchQuery = suggestionDTO.getValue();
					 SearchSuggestionsActivity.this.hideSoftKeyBoard(SearchSuggestionsActivity.this,view);
					 SearchSuggestionsActivity.this.performSearch();
				 }
			 }
		 });
	 
	 }
	 
	 /**
	  * This screen stays on the back stack here, unlike the name-tune path.
	  */
	 private void openSearchResults(SearchEvent searchEvent){
	        	SearchResultsDTO searchResultsDTO = searchEvent.getDto();
				Gson gson = new Gson();
				dismissProgressSearch();
				// With categorical results on, the all-categories screen searches the words itself
				// and shows the no-result text when nothing matches.
				if (AppFeatureFlags.isCategoricalSearchResultFeatureEnabled()) {
					// Only the query string is passed; the search result DTO is not forwarded.
					Intent categoryIntent = new Intent(this, SearchCategoryActivity.class);
					categoryIntent.putExtra("QUERY_STRING_EXTRA", searchQuery);
					startActivity(categoryIntent);
					overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
					return;
				}
			 	Intent searchIntent = new Intent(this, SearchActivity.class);
				// The DTO travels as a Gson JSON string under "search".
				searchIntent.putExtra("search", gson.toJson(searchResultsDTO));
				searchIntent.putExtra("search_query", searchQuery);
				startActivity(searchIntent);
				overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	 }
	 
	 private void openNameTuneSearch(SearchEvent searchEvent) {
		 	SearchResultsDTO searchResultsDTO = searchEvent.getDto();
			Gson gson = new Gson();
			dismissProgressSearch();
		    logger.error("calling nametune search activity");
		 	Intent searchIntent = new Intent(this, NameTuneSearchActivity.class);
			searchIntent.putExtra("search", gson.toJson(searchResultsDTO));
			searchIntent.putExtra("search_query", searchQuery);
			startActivity(searchIntent);
			// finish removes this screen so back skips it; the transition set right after still
			// applies to the switch.
			finish();
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
		 }
}
