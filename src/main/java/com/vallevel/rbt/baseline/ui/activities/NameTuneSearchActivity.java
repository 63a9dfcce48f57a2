/*
 * Shows name-tune search results as an expandable list where each group is a distinct track name
 * and each child is one language version of that track, built from the JSON results passed in the
 * launching intent. Scrolling near the bottom sends a paged SearchRequest, and the SearchEvent
 * handler merges the returned items into resultItems, groupTitles and childrenByGroup before
 * refreshing the adapter. Tapping a child gathers the loaded results that share its track name and
 * opens a detail screen for the chosen version. setupSearchResults must run before the scroll
 * listener is attached, because onScrollChanged reads resultItems and adapter.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomExpandableListView;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.detailedmvp.NameTuneSingleActivity;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.nametune.CreateNametuneWebViewActivity;
import com.vallevel.rbt.baseline.ui.support.NametuneItem;
import com.vallevel.rbt.baseline.ui.support.NametuneListAdapter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.Subscribe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

public class NameTuneSearchActivity extends ToolbarActivity implements CustomScrollView.OnScrollViewListener
{

	private static final DebugLogger LOG = DebugLogger.forClass(NameTuneSearchActivity.class);
    /**
     * Set true whenever a page request is sent; being static, it is shared by every instance of
     * the screen.
     */
    public static boolean isLoadingMore = false;
	private RelativeLayout noResultsView;
	private TextView noResultsText;
    private CustomExpandableListView searchListView;
	private String searchQuery;
	public NametuneListAdapter adapter;
	private SearchResultsDTO searchResults;

	/**
	 * Distinct track names in display order; each one is a key into childrenByGroup.
	 */
	List<String> groupTitles;
	HashMap<String, List<NametuneItem>> childrenByGroup;
	/**
	 * Every accepted result from the first page and all later pages; child taps search it for
	 * results with the same track name.
	 */
	private List<RingbackDTO> resultItems;
	@Bind(value = {R.id.bCreateNameTunesSearchNameTunesActivity}) Button createNameTuneButton;
	@Bind(value = {R.id.paginationProgressBar}) ProgressBar mPaginationProgressBar;
	@Bind(value = {R.id.scroll_view}) CustomScrollView mScrollView;
	/**
	 * Offset for the next page request. It starts at Configuration.max_name_search and grows by
	 * Configuration.max_search after each request is sent.
	 */
	int nextOffset = Configuration.max_name_search;
	/**
	 * Totals from the latest response. Paging only continues while itemCount is non-zero and
	 * resultItems.size() does not exceed totalItemCount.
	 */
	private int totalItemCount = 0;
	private int itemCount = 0;
	private int pageNumber = 0;
	private int previousGroupCount = 0;
	/**
	 * True from the moment a page request is sent until that page's event arrives or the adapter's
	 * group count grows past previousGroupCount.
	 */
	private boolean isAwaitingPage = false;
	private int pageBase = 0;
	/**
	 * A page is requested once the bottom of the scroll content is this many pixels or fewer below
	 * the visible area.
	 */
	private int loadMoreThresholdPx = 300;


	private void setupSearchResults() {
		Gson gson = new Gson();
		// The "search" extra holds a SearchResultsDTO as JSON, and "search_query" holds the text
		// used for the toolbar and the no-results message.
		String jsonInString = getIntent().getStringExtra("search");
		searchResults = gson.fromJson(jsonInString, SearchResultsDTO.class);
		totalItemCount = searchResults.getTotalItemCount();
		itemCount = searchResults.getItemCount();
		searchQuery = getIntent().getStringExtra("search_query");
		initToolbar(searchQuery);
		childrenByGroup = new HashMap<>();
		resultItems = new ArrayList<>();
		// Only results with a language are kept, since children are labelled and later matched by
		// language.
		for (RingbackDTO r : searchResults.getItems() ) {
			if (r.getLanguage() != null && r.getLanguage().trim() != null) {
				resultItems.add(r);
			}
		}
		noResultsView = (RelativeLayout)findViewById(R.id.no_results);
		noResultsText = (TextView)findViewById(R.id.textViewNoResult);
		searchListView = (CustomExpandableListView) findViewById(R.id.search_list);
		searchListView.setExpanded(true);
		// With no usable results, no adapter is created, so the adapter listener below is skipped
		// and the list is hidden behind the no-results view.
		if(resultItems.size()>0)
		{
			searchListView.setVisibility(View.VISIBLE);
			noResultsView.setVisibility(View.GONE);
			prepareListData(resultItems);
			adapter = new NametuneListAdapter(NameTuneSearchActivity.this, groupTitles ,childrenByGroup);
			searchListView.setAdapter(adapter);

		}else
		{
			searchListView.setVisibility(View.GONE);
			noResultsView.setVisibility(View.VISIBLE);
			noResultsText.setText(String.format(getString(R.string.search_category_no_result_description), searchQuery));
		}
		if (adapter != null) {
			adapter.setItemClickListener(new NametuneListAdapter.OnChildClickListener() {
				@Override
				public void onChildClick(int groupPosition, int childPosition) {
											// Each group title is a track name, and each child's
											// title is its language label, which openTrackDetails
											// converts back to a code.
											String songName = groupTitles.get(groupPosition);
											String songLang = childrenByGroup
													.get(groupTitles.get(groupPosition)).get(childPosition).getTitle();
											String songId = childrenByGroup
													.get(groupTitles.get(groupPosition)).get(childPosition).getSongId();
											List<RingbackDTO> namtuneringbacks = new ArrayList<>();

										    for(RingbackDTO s : resultItems)
                                            {
                                                if(s.getTrackName().equalsIgnoreCase(songName))
                                                namtuneringbacks.add(s);
                                            }
											openTrackDetails(songId, songName, songLang, namtuneringbacks);
											// The analytics label takes the form "<name>
											// <language> - <id>".
											Configuration.getInstance().doSendGAForEvent(getString(R.string.screen_nametune_search)
													,getString(R.string.category_nametune_add)
													,getString(R.string.action_nametune_preview)
													,songName+" "+songLang+" - "+songId);
											
											
										}
			});
		}

		/** Listening to group item click event. */
		searchListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
                // Returning false leaves expand and collapse handling to the list view.
                adapter.notifyDataSetChanged();
				return false;
			}
		});

		// Listening to child item click event.
		searchListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
										int childPosition, long id) {
				// This repeats the adapter's lookup for clicks that the list view itself delivers.
				String songName = groupTitles.get(groupPosition);
				String songLang = childrenByGroup
						.get(groupTitles.get(groupPosition)).get(childPosition).getTitle();
				String songId = childrenByGroup
						.get(groupTitles.get(groupPosition)).get(childPosition).getSongId();
				List<RingbackDTO> namtuneringbacks = new ArrayList<>();

				for(RingbackDTO s : resultItems)
				{
					if(s.getTrackName().equalsIgnoreCase(songName))
						namtuneringbacks.add(s);
				}
				openTrackDetails(songId, songName, songLang, namtuneringbacks);
				return false;
			}
		});
	}

	/**
	 * Converts the language label back to a code with getIsoFromLanguageKey, falling back to the
	 * label itself. It then picks the ringback whose language and ID both match
	 * case-insensitively; the last match wins. If nothing matches, "trackDetails" is sent as null.
	 */
	private void openTrackDetails(String songId, String songName, String songLang, List<RingbackDTO> nametuneringbacks) {
		RingbackDTO item = null;
		for (RingbackDTO ringbackDTO : nametuneringbacks)
		{
			String selectedLang = BaselineApp.getInstance().getIsoFromLanguageKey(songLang) == null ? songLang
					: BaselineApp.getInstance().getIsoFromLanguageKey(songLang);
          if(ringbackDTO.getLanguage().equalsIgnoreCase(selectedLang)){
              if(ringbackDTO.getID().equalsIgnoreCase(songId))
			      item = ringbackDTO;
          }
		}
		Intent intent = new Intent(this, NameTuneSingleActivity.class);
		intent.putExtra("trackDetails", item);
        intent.putExtra("name_tunes" , true);
        // Both callers pass an ArrayList, which satisfies the Serializable cast.
        intent.putExtra("name_tunes_list" , (Serializable) nametuneringbacks );
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
	}

	private void prepareListData(List<RingbackDTO> resultItems) {
		if(childrenByGroup== null)
		    childrenByGroup = new HashMap<>();
		for (RingbackDTO dto : resultItems) {
			// Appends when the list already exists and has entries, and otherwise starts a new
			// list.
			if(groupTitles!=null && groupTitles.size()>0)
				groupTitles.add(dto.getTrackName());
			else
			{
				groupTitles =new ArrayList<>();
				groupTitles.add(dto.getTrackName());
			}
		}
		// Remove duplicate titles while keeping their order
		LinkedHashSet<String> h = new LinkedHashSet<>();
		for(String s : groupTitles){
			h.add(s);
			Log.e("NametuneSearchAct", "prepareListData  adding in set  " + s);
		}
		groupTitles.clear();
		for(String s :h){
			Log.e("NametuneSearchAct", "prepareListData  adding in list  " + s);
			groupTitles.add(s);
		}


		// Children are matched case-insensitively. Example: tracks "A"(en), "A"(hi) and "B"(en)
		// give the titles [A, B], with A mapped to two children and B to one.
		for(String songTitle : groupTitles)
		{
			List<NametuneItem> child =new ArrayList<>();
			for(RingbackDTO dto : resultItems)
			{
				if(songTitle.equalsIgnoreCase(dto.getTrackName()))
				{
					// A child's title is the readable language key when one is known for the ISO
					// code, and the raw code otherwise.
					String songLang = BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage()) == null ? dto.getLanguage()
							: BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage());
					NametuneItem item = new NametuneItem(songLang, dto.getID() , dto);
                    UserRBTToneDTO userRbtItem = BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong(dto.getID());
                    // A child is marked active only if the user's tone list has an active entry
                    // for that song ID.
                    boolean active = userRbtItem != null ? userRbtItem.isActive() : false;
                    item.setActive(active);
					child.add(item);
				}
			}
			childrenByGroup.put(songTitle, child);
		}
	}

	/**
	 * Merges only the newly fetched page into the existing groups. New track names go to the end
	 * of groupTitles, and the exact-match contains check keeps existing groups from repeating.
	 */
	private void appendListData(List<RingbackDTO> resultItems) {
		for (RingbackDTO dto : resultItems) {
			if(groupTitles.contains(dto.getTrackName())) {
				LOG.error("header exist" + dto.getTrackName() + " " + dto.getLanguage());
				continue;
			}
				groupTitles.add(dto.getTrackName());
			LOG.error("header "+dto.getTrackName()+" "+dto.getLanguage());
		}

		for(String songTitle : groupTitles)
		{
			List<NametuneItem> child =new ArrayList<>();
			for(RingbackDTO dto : resultItems)
			{
				if(songTitle.equalsIgnoreCase(dto.getTrackName()))
				{
					String songLang = BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage()) == null ? dto.getLanguage()
							: BaselineApp.getInstance().getLanguageKeyFromIso(dto.getLanguage());
					NametuneItem item = new NametuneItem(songLang, dto.getID() , dto);
                    UserRBTToneDTO userRbtItem = BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong(dto.getID());
                    boolean active = userRbtItem != null ? userRbtItem.isActive() : false;
                    item.setActive(active);
					// If a title already has children, the new item is added to that same stored
					// list rather than a fresh one. Example: with A→[en] stored, a page with A(hi)
					// yields A→[en, hi].
					if (childrenByGroup.get(songTitle) != null && childrenByGroup.get(songTitle).size() > 0) {
						LOG.error("the child is lang " + dto.getLanguage());
						child = childrenByGroup.get(songTitle);
					}
					child.add(item);
				}
			}
		// Titles with no items in this page are not written back, so their existing children stay
		// as they are.
		if(child!=null && child.size()>0)
			childrenByGroup.put(songTitle, child);
		}
	}

	@OnClick(R.id.bCreateNameTunesSearchNameTunesActivity)
	public void OnCreateNameTuneClicked(View view)
	{
        // With the flag off, the native create screen opens on top of this one. With it on, the
        // web view screen starts and this screen finishes.
        if(!AppFeatureFlags.isCreateNametuneInWebViewEnabled()) {
            Intent intent = new Intent(this, CreateNewNameTuneActivity.class);
            startActivity(intent);
            overridePendingTransition(
                    R.anim.slide_in_right, R.anim.slide_out_right);
        }
        else
        {
            CreateNametuneWebViewActivity createNametuneWebViewActivity = CreateNametuneWebViewActivity.newInstance();
            createNametuneWebViewActivity.start(this);
            finish();
        }
	}
    /**
     * Requests the next page when the content bottom is within loadMoreThresholdPx of the visible
     * area. isAwaitingPage blocks further requests until the adapter's group count grows past
     * previousGroupCount or the requested page's search event arrives.
     */
    @Override
	public void onScrollChanged(int scrollX, int scrollY, int oldScrollX, int
			oldScrollY) {
		// Paging runs only when results are loaded, the loaded count has not exceeded the server
		// total, and the last page reported items.
		if (null != mScrollView && resultItems.size() > 0 && mScrollView.getChildCount() > 0 && 
				resultItems.size() <= totalItemCount && itemCount != 0) {
			int maxScrollHeight = 0;
			View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
			if (view != null) {
				// This is the distance from the bottom of the visible area to the bottom of the
				// last child. Example: bottom 2000, height 1200 and scrollY 600 give 200, which is
				// within the 300 px threshold, so a page is requested.
				maxScrollHeight = view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY());

				// If the group count shrank, restart the page count from pageBase.
				int groupCount = adapter.getGroupCount();
				// A shrunken group count means the list was replaced, so the page counter restarts
				// from pageBase and the new count becomes the baseline.
				if (groupCount < previousGroupCount) {
					pageNumber = pageBase;
					previousGroupCount = groupCount;

					// Handle the case when the result changes and the user
					// has not yet reached the bottom of the list
					if (groupCount == 0) {
						isAwaitingPage = true;
					}
				}
				// Restore the state once page loading is done
				// As group count will increase once page loaded set isAwaitingPage accordingly
				if (isAwaitingPage && groupCount > previousGroupCount) {
					isAwaitingPage = false;
					previousGroupCount = groupCount;
				}

				// Now check if the user has scrolled to the bottom of the list and increase page number
				if (!isAwaitingPage && maxScrollHeight <= loadMoreThresholdPx) {
					pageNumber++;
					// Request the page to server
					mPaginationProgressBar.setVisibility(View.VISIBLE);
					SearchRequest.newRequest()
							.query(searchQuery)
							.max(Configuration.max_search)
							.offset(nextOffset)
							.itemType(ContentItemType.RINGBACK_TONE)
							.itemSubtype(ContentItemType.RINGBACK_NAMETUNE)
							.paginationRequest(true)
							.build(NameTuneSearchActivity.this)
							.execute();
					// The offset advances as soon as the request is sent, whether or not it
					// succeeds, so the next request asks for the following slice.
					nextOffset+=Configuration.max_search;
					isLoadingMore = true;
					// Set last so later scroll callbacks send nothing until this page has been
					// handled.
					isAwaitingPage = true;
					LOG.error("load data");

				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Any progress dialog is dismissed and the playing preview is stopped before the screen
		// closes.
		dismissProgress();
		if (adapter != null) {
			adapter.resetPlayingItem();
		}
		finish();
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_nametune_search);
		// Binding must come before the scroll listener is attached, since it fills mScrollView.
		ButterKnife.bind(this);
		// The results are set up from the intent on every creation; the screen event is sent
		// only on a fresh start.
		setupSearchResults();
		mScrollView.setOnScrollViewListener(this);
		if(savedInstanceState==null)
		{
			LOG.error("activity recreated twice");
			Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.screen_nametune_search));
		}
	}

	@Subscribe
	public void onEventMainThread(SearchEvent searchEvent)
	{
		// Every search event hides the pagination bar. A pagination event clears isAwaitingPage
		// even on failure, so the next scroll near the bottom can request again at the already
		// advanced offset.
		mPaginationProgressBar.setVisibility(View.GONE);
		if (searchEvent.isPaginationRequest())
			isAwaitingPage = false;
		if (searchEvent.isPaginationRequest() && searchEvent.getResult().equals(Constants.Result.SUCCESS))
		{
			// The local list holds only this page's items and is passed to appendListData. The
			// same items are also added to the field so later child taps can find them.
			List<RingbackDTO> resultItems=new ArrayList<>();
			SearchResultsDTO searchResults;
			searchResults = searchEvent.getDto();
			// Totals are updated before the item check, so a page with no items sets itemCount to
			// zero and stops further paging.
			totalItemCount = searchEvent.getDto().getTotalItemCount();
			itemCount = searchEvent.getDto().getItemCount();
			if (searchResults != null && searchResults.getItems().size()>0) {
				for(RingbackDTO r : searchResults.getItems())
				{
					if(r.getLanguage()!=null && r.getLanguage().trim()!=null) {
						this.resultItems.add(r);
						resultItems.add(r);
					}
				}
				appendListData(resultItems);
				adapter.notifyDataSetChanged();
			}
		}
	}


    @Subscribe
    public void onEventMainThread(ResultEvent resultEvent)
    {
        // After a successful result, the adapter's playing states are refreshed.
        if(resultEvent.getResult().equals(Constants.Result.SUCCESS))
        {
            if(adapter!=null)
                adapter.refreshPlayingStates();
        }
    }

	@Override
	protected void onPause() {
		// The playing preview is stopped whenever the screen leaves the foreground.
		if (adapter != null) {
			adapter.resetPlayingItem();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// On return, playing states are refreshed only once list data and an adapter exist.
		if(childrenByGroup!=null  && adapter!=null)
		{
            adapter.refreshPlayingStates();
		}
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);

	}

}
