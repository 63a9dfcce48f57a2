/*
 * Shows ringback-tone search results passed in by the launching intent, and lets the user search
 * again, page through further results and preview tones. Typing requests suggestions. Choosing a
 * suggestion or pressing the keyboard search key sends a SearchRequest, and both replies return
 * through greenrobot EventBus main-thread subscribers. The results list is shared with the results
 * adapter: fresh searches clear and refill it, while scroll paging appends to it.
 * searchInProgress, loadingMore and searchOffset track which kind of reply is expected, and
 * playback events drive each row's progress wheel and play/stop icon.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomEditText;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.ExpandableHeightListView;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.SearchSuggestionsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayBackEvent;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.SearchListAdapter;
import com.vallevel.rbt.baseline.ui.support.SearchSuggestionAdapter;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends BaseToolbarActivity implements
		CustomScrollView.OnScrollViewListener {

	@Bind(R.id.paginationProgressBar)
	ProgressBar mPaginationProgressBar;

	@Bind(R.id.scroll_view)
	CustomScrollView mScrollView;

	@Bind(R.id.know_why_text)
	TextView knowWhyTextView;

	@Bind(R.id.edit_text_search_category)
	CustomEditText edtToolSearch;

	@Bind(R.id.parent_toolbar_search)
	LinearLayout listSearchLayout;

	@Bind(R.id.search_layout)
	LinearLayout searchLayout;

	@Bind(R.id.list_search)
	ListView listSearch;

	/**
	 * Nullable because the layout may lack the voice button, which the view binder looks up as
	 * optional.
	 */
	@Bind(R.id.img_view_search_voice)
	@Nullable
	TextView voiceSearchButton;

	private SearchResultsDTO searchResults;
	private ExpandableHeightListView resultsList;
	/**
	 * Offset for the next paging request. Every new search sent here asks for offset 0, so this
	 * starts one page ahead: if max_search were 20, the first scroll load asks for offset 20 and
	 * this becomes 40.
	 */
	int searchOffset = Configuration.max_search;
	private LinearLayout noResultsLayout;

	private SearchListAdapter resultsAdapter;
	private List<RingbackDTO> results;
	SearchSuggestionAdapter suggestionAdapter;
	/**
	 * Totals from the latest search reply. onScrollChanged keeps paging only while itemCount is
	 * non-zero and the loaded list does not exceed totalItemCount.
	 */
	int totalItemCount = 0, itemCount = 0;
	DebugLogger logger = DebugLogger.forClass(SearchActivity.class);
	/**
	 * Static, so it is shared across instances. Scroll paging sets it, and the SearchEvent handler
	 * reads it to append rather than replace, then clears it after every reply.
	 */
	public static boolean loadingMore = false;
	private String query;
	/**
	 * While this is true, suggestion events are ignored, so late suggestions cannot cover the
	 * results of a search already sent. It is set back to false when a search response arrives.
	 */
	boolean searchInProgress = false;

	/**
	 * Load voice search
	 */
	private void setupVoiceSearch() {
		// When the flag is off, the button keeps whatever visibility the layout gives it and gets
		// no listener.
		if (AppFeatureFlags.isVoiceSearchSupported()) {
			voiceSearchButton.setVisibility(View.VISIBLE);
			voiceSearchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Configuration.getInstance().doSendGAForEvent(
							getResources().getString(R.string.screen_name_search),
							getResources().getString(R.string.ga_category_voice_search),
							getResources().getString(R.string.ga_action_voice_search_click),
							getResources().getString(R.string.ga_label_voice_search_click));
					startVoiceSearch();
				}
			});
		}
	}

	/**
	 * Setup editor listeners
	 */
	private void setupEditorListeners() {
		searchLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.search_bar_background));

		edtToolSearch
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
												  KeyEvent event) {
						boolean handled = false;
						// A keyboard action that follows voice input is handled only when the
						// feature flag says voice results load automatically. Otherwise it falls
						// through, clears the voice flag and returns false.
						boolean isVoiceSearchProcessingOn = isVoiceSearchTriggered() && AppFeatureFlags.shouldLoadResultsAutomaticallyAfterVoiceSearch();
						if (!isVoiceSearchTriggered() || isVoiceSearchProcessingOn) {
							if (actionId == EditorInfo.IME_ACTION_SEARCH) {
								// A new search resets paging: the suggestion list is emptied,
								// lastItemCount and searchOffset go back to their start values,
								// and the shared results list is cleared in place.
								listSearch.setAdapter(null);
								lastItemCount = 0;
								searchOffset = Configuration.max_search;
								results.clear();
								if (resultsAdapter != null)
									resultsAdapter.notifyDataSetChanged();
								query = edtToolSearch.getText().toString();
								if (query.trim().length() > 0) {
									if (query == null || query.equals("")
											|| query.isEmpty()) {
									} else {

										listSearch.setAdapter(null);
										showProgressSearch(SearchActivity.this, true);

										hideSoftKeyBoard(SearchActivity.this, v);
										searchInProgress = true;

										Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_name_search),
												getResources().getString(R.string.category_search), getResources().getString(R.string.action_search),
												query);

										SearchRequest.newRequest().query(query)
												.max(Configuration.max_search).offset(0)
												.itemType(ContentItemType.RINGBACK_TONE).build(SearchActivity.this)
												.execute();
									}
									// The voice search flag is left untouched once a search is handled
									return true;
								}
							}
						}

						setVoiceSearchTriggered(false);

						return handled;
					}
				});
		edtToolSearch.addTextChangedListener(textWatcher);
	}

	/**
	 * Only onTextChanged does work. It runs for user typing and for any setText, which is why code
	 * that restores the query text removes this watcher first.
	 */
	TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			if (SearchListAdapter.isPlaying) {
				MusicPlayBackIntent.stop(
						MusicPlayBackIntent.getPlayerIndex(),
						Constants.PreViewType.SEARCH);
				SearchListAdapter.isPlaying = false;
				MusicPlayBackIntent.pendingSeek = false;
			}
			// Whitespace-only text counts as empty: the search spinner is dismissed and the
			// suggestion list is cleared.
			if (s.toString().trim().length() == 0) {

				dismissProgressSearch();
				listSearch.setAdapter(null);

			} else if (s.toString().trim().length() > 0) {

				// Suggestions are requested only while the edit box holds focus, with the text
				// trimmed and lower-cased, for albums, tones and artists.
				if (getCurrentFocus() == edtToolSearch) {
					SearchSuggestionsRequest.newRequest()
							.query(s.toString().trim().toLowerCase())
							.max(Configuration.max_search)
							.itemTypes(buildItemTypes()).build(SearchActivity.this)
							.execute();
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Get item type list
	 */
	private List<ContentItemType> buildItemTypes() {

		final ContentItemType albumSuggestion = ContentItemType.ALBUM;
		final ContentItemType songSuggestion = ContentItemType.RINGBACK_TONE;
		final ContentItemType artistSuggestion = ContentItemType.ARTIST;
		List<ContentItemType> contentTypes = new ArrayList<ContentItemType>();
		contentTypes.add(albumSuggestion);
		contentTypes.add(songSuggestion);
		contentTypes.add(artistSuggestion);
		return contentTypes;
	}

	/**
	 * Update know why visibility
	 */
	private void updateKnowWhyVisibility() {
		// Reads the Search module's feature map from the application and looks up the no-result
		// report option. Only the exact string "true" shows the link; anything else makes it
		// INVISIBLE, which keeps its space in the layout.
		String value = ((HashMap<String, String>) ((BaselineApp) DeviceUtils.appContext).getAppFeatures()
				.get(AppConfigConstants.Modules.Search.toString()))
				.get(AppConfigConstants.Search.NoResult_ReportUsOption
						.toString());

		if (value.contentEquals("true"))
			knowWhyTextView.setVisibility(View.VISIBLE);
		else
			knowWhyTextView.setVisibility(View.INVISIBLE);
	}

	@OnClick(R.id.img_tool_back)
	void onClickBack() {
		finish();
	}

	@OnClick(R.id.img_tool_cancel)
	void onClickCancel() {
		// With text present, cancel only clears it, which fires the watcher's empty branch. With
		// an empty box, it closes the screen.
		String searchTerm = edtToolSearch.getText().toString();
		if (!searchTerm.equals("") && !searchTerm.equals(null))
			edtToolSearch.setText("");
		else
			finish();
	}

	/**
	 * Expects a "search" extra holding a SearchResultsDTO as JSON and a "search_query" extra. It
	 * runs before setupEditorListeners in onCreate, so the setText below sends no suggestion
	 * request.
	 */
	private void initFromIntent() {
		listSearchLayout.setVisibility(View.GONE);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Gson gson = new Gson();
		searchResults = gson.fromJson(
				getIntent().getStringExtra("search"), SearchResultsDTO.class);

		query = getIntent().getStringExtra("search_query");

		totalItemCount = searchResults.getTotalItemCount();
		itemCount = searchResults.getItemCount();

		edtToolSearch.setText(query);
		edtToolSearch.setSelection(edtToolSearch.getText().length());

		// This items list becomes the shared results list that later searches clear and append to
		// in place. The adapter cast requires it to be an ArrayList at runtime.
		results = searchResults.getItems();

		noResultsLayout = (LinearLayout) findViewById(R.id.no_results);
		resultsList = (ExpandableHeightListView) findViewById(R.id.search_list);
		resultsList.setExpanded(true);

		if (results.size() > 0) {

			Configuration
					.getInstance()
					.doSendGAForScreen(
							getResources().getString(
									R.string.screen_name_searchresults));
			resultsList.setVisibility(View.VISIBLE);
			noResultsLayout.setVisibility(View.GONE);
			resultsAdapter = new SearchListAdapter(SearchActivity.this,
					(ArrayList<RingbackDTO>) results, true, searchResults, query);
			resultsList.setAdapter(resultsAdapter);
			markActiveTunes(results);
		} else {
			Configuration
					.getInstance()
					.doSendGAForScreen(
							getResources().getString(
									R.string.screen_name_nosearchresult));
			resultsList.setVisibility(View.GONE);
			noResultsLayout.setVisibility(View.VISIBLE);
			showNoResultText();
		}
	}

	private void showNoResultText() {
		((TextView) findViewById(R.id.textViewNoResult)).setText(String.format(getString(R.string.search_category_no_result_description), query));
	}

	/**
	 * Paging state for onScrollChanged. lastItemCount together with canLoadMore allows one request
	 * per growth of the list, and scrollThreshold is the pixel distance from the bottom that
	 * triggers a request.
	 */
	private int pageNumber = 0;
	private int lastItemCount = 0;
	private boolean canLoadMore = true;
	private int basePage = 0;
	private int scrollThreshold = 300;

	/**
	 * Load more items
	 */
	@Override
	public void onScrollChanged(int x, int y, int oldx, int oldy) {
		logger.error("values " + x + " " + y + " " + oldx + " " + oldy);
		int dimension;

		// Paging is considered only for a positive scroll position, once the scroll view has
		// content and the last reply reported items.
		if (mScrollView != null && y > 0 && mScrollView.getChildCount() > 0) {
			if ((results.size() <= totalItemCount && itemCount != 0)) {
				dimension = 0;
				View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
				if (view != null) {
					dimension = view.getBottom();

					// diff is how far the last child's bottom lies below the visible area. For
					// example, a bottom of 2000 with height 1200 and scrollY 600 gives 200, which
					// is within the 300 threshold, so a page is requested.
					int diff = (dimension - (mScrollView.getHeight() + mScrollView
							.getScrollY()));

					int currentItemCount = resultsAdapter.getCount();
					// A smaller adapter count means a new search replaced the list, so the
					// counters restart from it. An empty list allows loading again.
					if (currentItemCount < lastItemCount) {
						pageNumber = basePage;
						lastItemCount = currentItemCount;

						if (currentItemCount == 0)
							canLoadMore = true;
					}

					// Once a request is sent, canLoadMore is true. When the reply grows the list,
					// this step turns it false and records the count, which arms the next request.
					// While the reply is pending the count does not change, so scrolling sends
					// nothing more.
					if (canLoadMore && currentItemCount > lastItemCount) {
						canLoadMore = false;
						lastItemCount = currentItemCount;
					}

					if (!canLoadMore && diff <= scrollThreshold) {
						pageNumber++;

						mPaginationProgressBar.setVisibility(View.VISIBLE);
						searchInProgress = true;

						SearchRequest.newRequest().query(query)
								.max(Configuration.max_search).offset(searchOffset)
								.itemType(ContentItemType.RINGBACK_TONE).build(this)
								.execute();
						// The offset advances as soon as the request is sent, before any reply, so
						// the next request asks for the following page even if this one fails.
						searchOffset = searchOffset + Configuration.max_search;

						loadingMore = true;
						canLoadMore = true;
						logger.error("load data");
					}

					logger.error(x + " " + y + " " + oldx + " " + oldy
							+ " " + diff + " " + canLoadMore);
				}
			}
		}

	}

	/**
	 * Reset preview
	 */
	public void resetPreview(int position, ExpandableHeightListView songList) {
		// Returns the row at this child position to its idle look. getProgressIndicator sets the
		// stop icon, which the play icon below then replaces.
		View view = songList.getChildAt(position);
		if (view != null) {
			ProgressWheelIndicator progressWheelIndicator = getProgressIndicator(position, songList);
			progressWheelIndicator.setVisibility(View.GONE);
			progressWheelIndicator.resetProgress();
			ImageView previewImage = (ImageView) view
					.findViewById(R.id.preview_img);
			previewImage.setImageResource(R.drawable.ic_play_small);
		}
	}

	/**
	 * Show buffering
	 */
	public void showBufferingIndicator(int position,
                                       ExpandableHeightListView songList, PlayBackEvent event) {
		// Buffering shows the wheel with its progress reset. Nothing happens when the row is not a
		// current child of the list.
		ProgressWheelIndicator progressWheelIndicator = getProgressIndicator(position, songList);
		if (progressWheelIndicator != null) {
			progressWheelIndicator.setVisibility(View.VISIBLE);
			progressWheelIndicator.resetProgress();
			songList.invalidate();
		}
	}

	/**
	 * Mark active tunes
	 */
	public void markActiveTunes(List<RingbackDTO> results) {

		// All flags are cleared first, so a tone that is no longer active loses its mark. Then
		// each result whose ID string equals an active tone's song id in decimal is marked; for
		// example, ID "1234" matches song id 1234L.
		for (RingbackDTO ringbackDTO : results) {

			ringbackDTO.setIsActive(false);

		}

		List<UserRBTToneDTO> userRBTToneDTO = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary();

		for (RingbackDTO ringbackDTO : results) {

			for (UserRBTToneDTO tone : userRBTToneDTO) {

				if (ringbackDTO.getID().contentEquals(Long.toString(tone.getSongId())))
					ringbackDTO.setIsActive(true);

			}

		}

		resultsAdapter.notifyDataSetChanged();
	}

	/**
	 * Get progress indicator
	 */
	public ProgressWheelIndicator getProgressIndicator(int position,
			ExpandableHeightListView songList) {
		// Positions index the list's current child views. For a present row this also switches the
		// preview icon to stop; for a missing row it returns null.
		View view = songList.getChildAt(position);
		ProgressWheelIndicator progressWheelIndicator = null;
		if (view != null) {
			progressWheelIndicator = (ProgressWheelIndicator) view
					.findViewById(R.id.progressWheel);
			ImageView previewImage = (ImageView) view
					.findViewById(R.id.preview_img);
			previewImage.setImageResource(R.drawable.ic_stop_small);
		}
		return progressWheelIndicator;
	}

	/**
	 * Update progress
	 */
	public void updateProgress(int position,
			ExpandableHeightListView songList, PlayBackEvent event) {
		ProgressWheelIndicator progressWheelIndicator = getProgressIndicator(
				position, songList);

		if (progressWheelIndicator != null) {
			progressWheelIndicator.setVisibility(View.VISIBLE);
			progressWheelIndicator.resetProgress();
			// The seek position is scaled by 3.6 for the wheel, so a position of 50 sets progress
			// 180.
			progressWheelIndicator
					.setProgress((int) (event.getSeekPosition() * 3.6));
			songList.invalidate();
		}
	}

	/**
	 * Show preparing
	 */
	public void showPreparing(int position,
                              ExpandableHeightListView songList, PlayBackEvent event) {
		ProgressWheelIndicator progressWheelIndicator = getProgressIndicator(position, songList);

		if (progressWheelIndicator != null) {
			progressWheelIndicator.setVisibility(View.VISIBLE);
			progressWheelIndicator.setSpinSpeed(5);
			progressWheelIndicator.startSpinning();
			songList.invalidate();
		}
	}

	@Override
	protected void startNetworkTask() {

	}

	/**
	 * Show suggestions
	 */
	private void showSuggestions(List<SearchSuggestionDTO> suggestionList) {

		// A new adapter is built for each suggestion reply. The panel is made visible only for a
		// non-empty list, but the adapter is set either way, so an empty reply empties the list.
		suggestionAdapter = new SearchSuggestionAdapter(SearchActivity.this,
				(ArrayList<SearchSuggestionDTO>) suggestionList, false);
		if (suggestionList.size() > 0) {

			listSearchLayout.setVisibility(View.VISIBLE);
		}
		listSearch.setAdapter(suggestionAdapter);

		listSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long id) {

				Object selectedSuggestion = listSearch.getAdapter().getItem(
						position);

				listSearch.setAdapter(null);

				showProgressSearch(SearchActivity.this, true);
				if (selectedSuggestion instanceof SearchSuggestionDTO) {
					SearchSuggestionDTO suggestionDTO = ((SearchSuggestionDTO) selectedSuggestion);

					query = suggestionDTO.getValue();
					// A suggestion starts a fresh first-page search, like the keyboard action,
					// with the suggestion's value as the new query and the paging offset reset.
					searchOffset = Configuration.max_search;
					hideSoftKeyBoard(SearchActivity.this, view);
					searchInProgress = true;
					Configuration
							.getInstance()
							.doSendGAForEvent(
									getResources()
											.getString(
													R.string.screen_name_search),
									getResources().getString(
											R.string.category_search),
									getResources().getString(
											R.string.action_search), query);

					SearchRequest.newRequest().query(query)
							.max(Configuration.max_search).offset(0)
							.itemType(ContentItemType.RINGBACK_TONE).build(SearchActivity.this)
							.execute();
				}

			}
		});
	}

	@OnClick(R.id.parent_toolbar_search)
	public void onClickDismiss() {
		logger.error("click working");
		// The watcher is detached while the last searched query is restored, so the restore sends
		// no suggestion request. The cursor then moves to the end and the panel hides.
		edtToolSearch.removeTextChangedListener(textWatcher);
		edtToolSearch.setText(query);
		edtToolSearch.addTextChangedListener(textWatcher);
		edtToolSearch.setSelection(edtToolSearch.getText().length());
		listSearchLayout.setVisibility(View.GONE);
	}

	/**
	 * On suggestion event
	 */
	@Subscribe
	public void onEventMainThread(SearchSuggestionEvent event) {
		// Replies carrying an item subtype are ignored, and so is every reply while a search is in
		// flight. A failed reply clears the suggestion list.
		if (event.getItemSubtype() == null && !searchInProgress) {
			if (event.getResult() == Constants.Result.SUCCESS) {
				showSuggestions(event.getList());
			} else {
				listSearch.setAdapter(null);

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Binding must come before initFromIntent, which uses the bound fields, and the watcher is
		// attached only after the intent's query is written into the box.
		setContentView(R.layout.activity_searchlist);
		ButterKnife.bind(this);

		initFromIntent();
		setupEditorListeners();
		updateKnowWhyVisibility();

		mScrollView.setOnScrollViewListener(this);

		setupVoiceSearch();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (SearchListAdapter.isPlaying) {
			MusicPlayBackIntent.stop(
					MusicPlayBackIntent.getPlayerIndex(),
					Constants.PreViewType.SEARCH);
			SearchListAdapter.isPlaying = false;
			MusicPlayBackIntent.pendingSeek = false;
		}

	}

	/**
	 * Mark active tunes
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Active marks are recomputed from the library each time the screen resumes, as long as
		// there are results to mark.
		if (results.size() > 0)
			markActiveTunes(results);

	}

	/**
	 * On search event
	 */
	@Subscribe
	public void onEventMainThread(SearchEvent event) {
		// Every reply, successful or not, ends the in-progress state, updates the paging totals
		// from its DTO and hides the spinners.
		dismissProgressSearch();

		searchInProgress = false;
		SearchResultsDTO dto = event.getDto();

		totalItemCount = dto.getTotalItemCount();
		itemCount = dto.getItemCount();

		mPaginationProgressBar.setVisibility(View.GONE);

		// A paging reply appends its items only on success. A failed page leaves the list as it
		// is, while loadingMore is still cleared below.
		if (loadingMore) {

			if (event.getResult().equals(Constants.Result.SUCCESS)) {

				for (int i = 0; i < dto.getItems().size(); i++) {
					results.add(dto.getItems().get(i));
				}
				markActiveTunes(results);
			}
		} else {
			// A fresh search restores the query text with the watcher detached, hides the
			// suggestion panel and refills the shared list in place. The adapter is rebuilt with
			// the new DTO each time.
			edtToolSearch.removeTextChangedListener(textWatcher);
			edtToolSearch.setText(query);
			edtToolSearch.addTextChangedListener(textWatcher);
			edtToolSearch.setSelection(edtToolSearch.getText().length());
			listSearchLayout.setVisibility(View.GONE);
			results.clear();
			for (int i = 0; i < dto.getItems().size(); i++) {
				results.add(dto.getItems().get(i));
			}
			if (results.size() > 0) {
				resultsList.setVisibility(View.VISIBLE);
				noResultsLayout.setVisibility(View.GONE);
				resultsAdapter = new SearchListAdapter(SearchActivity.this,
						(ArrayList<RingbackDTO>) results, true, dto, query);
				resultsList.setAdapter(resultsAdapter);
				markActiveTunes(results);
			} else {
				resultsList.setVisibility(View.GONE);
				noResultsLayout.setVisibility(View.VISIBLE);
				showNoResultText();
			}

		}

		loadingMore = false;
	}

	/**
	 * On playback event
	 */
	@Subscribe
	public void onEventMainThread(PlayBackEvent event) {
		// Only search-type preview events are handled, and the player index is used as the row's
		// child position in the results list.
		if (event.getPreViewType().equals(Constants.PreViewType.SEARCH)) {
			if (event.getStatus().equals(Constants.PlayerStatus.STOPPED)) {

				resetPreview(event.getPlayerIndex(), resultsList);
				SearchListAdapter.isPlaying = false;

			} else if (event.getStatus().equals(Constants.PlayerStatus.PlAYING)) {

				// Progress is drawn only while the adapter's shared flag says a preview is
				// playing, so progress arriving after a stop is ignored.
				if (SearchListAdapter.isPlaying)
					updateProgress(event.getPlayerIndex(), resultsList, event);

			} else if (event.getStatus().equals(Constants.PlayerStatus.BUFFRED)) {

				showBufferingIndicator(event.getPlayerIndex(), resultsList,
						event);

			} else if (event.getStatus().equals(Constants.PlayerStatus.PREPARING)) {

				showPreparing(event.getPlayerIndex(), resultsList, event);

			} else if (event.getStatus().equals(Constants.PlayerStatus.ERROR)) {

				UiUtils.showSnackbarFromContext(this,
						getString(R.string.preview_error), true);
			}

		}

	}

	/**
	 * To get speech recognition result
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The first recognition result goes into the search box. Through the watcher this may
		// request suggestions if the box has focus; the search itself waits for the keyboard
		// action.
		if (requestCode == REQUEST_SPEECH_RECOGNIZER) {

			if (resultCode == RESULT_OK) {
				List<String> list = data
						.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				String searchKey = list.get(0);
				edtToolSearch.setText(searchKey);
				Configuration.getInstance().doSendGAForEvent(
						getResources().getString(R.string.screen_name_search),
						getResources().getString(R.string.ga_category_voice_search),
						getResources().getString(R.string.ga_action_voice_search_text),
						searchKey);
			}
		}

	}

	/**
	 * On back pressed
	 */
	@Override
	public void onBackPressed() {

		dismissProgress();
		// Back first closes an open suggestion panel, and leaves the screen only when the panel is
		// already hidden.
		if (listSearchLayout.getVisibility() == View.VISIBLE)
			listSearchLayout.setVisibility(View.GONE);
		else {

			finish();
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_right);
		}
	}

	/**
	 * On stop
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * On click know why
	 */
	@OnClick(R.id.know_why_text)
	public void onClick() {

		Configuration
				.getInstance()
				.doSendGAForEvent(
						getResources().getString(R.string.screen_name_search),
						getResources().getString(R.string.category_search),
						getResources().getString(
								R.string.action_search_noresult),
						getResources().getString(R.string.label_search_noresult));

		// Opens the bundled no-result explanation page in WebViewActivity, passing the heading,
		// page location and view type as extras.
		Intent intent = new Intent(SearchActivity.this, WebViewActivity.class);
		intent.putExtra("heading", getResources().getString(R.string.know_why));
		intent.putExtra("value", "file:///android_asset/Search_NoResult.html");
		intent.putExtra("load", Constants.WebViewType.KNOW_WHY);
		startActivity(intent);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}
}
