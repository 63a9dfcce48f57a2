/*
 * Tab that lists the user's name tunes in a grid, or an empty-state layout when there are none.
 * onCreateView inflates the layout, binds it, looks up the grid, progress bar, search button and
 * empty layout, and creates the bottom header helper. onActivityCreated leaves the spinner showing
 * while MyRbtTabsFragment.rbtStatus is non-empty; otherwise it loads the list from the app's user
 * tone list. Event-bus callbacks reload the list on ResultEvent, reset the playing tune's preview
 * on TabScrolledEvent, and hide the bottom header after a subscription result. The search button
 * and the empty-state area both open SearchSuggestionsActivity in name-tune mode.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TabScrolledEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.myrbt.common.MyRbtDataListFactory;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.MusicPlayBackIntent;
import com.vallevel.rbt.baseline.ui.support.MyRBTNameTunesGridAdapter;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.Subscribe;

import java.util.List;

public class MyRBTNameTunesFragment extends BaseFragment {

	@Bind(R.id.bottomHeaderLayout)
	RelativeLayout			mBottomHeaderLayout;
	/**
	 * Created in onCreateView; onActivityCreated and the subscription event both dereference it,
	 * so they depend on that having run.
	 */
	private BottomHeaderHelper	headerHelper;

	CustomGridView								gridView;
	ProgressBar									progressBar;

	Button										searchButton;
	List<UserRBTToneDTO>						tunes;
	private RelativeLayout						noTunesLayout;
	private MyRBTNameTunesGridAdapter			adapter;
	private String								screenName;

	/**
	 * Sets both name-tune search flags to true; the search button and the empty-state tap both
	 * arrive here.
	 */
	private void startSearchActivity() {
		Intent searchIntent = new Intent(getActivity(), SearchSuggestionsActivity.class);
		searchIntent.putExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH, true);
		searchIntent.putExtra(SearchSuggestionsActivity.EXTRA_NAME_TUNE_SEARCH_MYRBT, true);
		this.getActivity().startActivity(searchIntent);
	}

	@OnClick(R.id.noTunesSearchLayout)
	public void OnClickShowSearchMusic(View v) {
		startSearchActivity();
	}

	/**
	 * Runs from onActivityCreated when there is no pending status, and again on each ResultEvent.
	 */
	public void refresh() {
		hideProgress();
		loadNameTunes();
	}

	public void showProgress() {
		progressBar.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
		progressBar.setVisibility(View.VISIBLE);
	}

	public void hideProgress() {
		// Guards against a call before onCreateView has assigned progressBar.
		if (this.progressBar != null) {
			this.progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Loads the user's name tunes into the grid, or shows the empty layout
	 * when there are none.
	 */
	void loadNameTunes() {

		progressBar.setVisibility(View.GONE);
		// Reads the current list on every load, passing whether the local cache is enabled.
		tunes = ((BaselineApp) DeviceUtils.appContext)
				.getUserRbtToneList().getAllNameTunes(MyRbtDataListFactory.isLocalCacheEnabled());

		// Each non-empty load builds a new adapter in place of the old one; an empty result shows
		// the empty layout and leaves the grid's adapter unchanged.
		if (tunes.size() > 0) {
			noTunesLayout.setVisibility(View.GONE);
			adapter = new MyRBTNameTunesGridAdapter(getActivity(), tunes, gridView);
			gridView.setAdapter(adapter);
		}
		else {
			noTunesLayout.setVisibility(View.VISIBLE);
		}
	}

	public void highlightPlayingTune() {
		if (this.adapter != null) {
			int playerIndex = MusicPlayBackIntent.getPlayerIndex();
			// A player index of -1 is skipped; any other index resets that tune's preview in the
			// adapter.
			if (playerIndex != -1) {
				this.adapter.resetPreviewAt(playerIndex);
			}
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// While the status is non-empty only the spinner is shown, so the list is loaded later
		// through refresh, for example on a ResultEvent.
		if (!MyRbtTabsFragment.rbtStatus.isEmpty()) {
			showProgress();
		}
		else {
			refresh();
		}

		// The floater is refreshed when RBT is not active or the header is already visible.
		if (!BaselineApp.isRbtActive() || headerHelper.isHeaderVisible()) {
			headerHelper.refreshFloater();
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View rootView = inflater.inflate(R.layout.tab_myrbt_nametunes, container, false);

		ButterKnife.bind(this, rootView);

		gridView = (CustomGridView) rootView.findViewById(R.id.gridViewMyRBTNameTune);
		gridView.setExpanded(true);

		headerHelper = new BottomHeaderHelper(getActivity(), rootView);
		mBottomHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.bottomHeaderLayout);

		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBarMyRbtNameTune);

		searchButton = (Button) rootView.findViewById(R.id.bSearchNameTuneMyRBTNameTune);

		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs an analytics event with screen, category and action before search opens;
				// the empty-state tap opens search without logging.
				Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_nametune_myrbt),
						getResources().getString(R.string.category_nametune_search), getResources().getString(R.string.action_nametune_search_myrbt), screenName);
				startSearchActivity();
			}
		});

		noTunesLayout = (RelativeLayout) rootView.findViewById(R.id.notunes_layout);

		return rootView;
	}

	@Subscribe
	public void onEventMainThread(ListOfUserSubscriptionEvent event) {
		// On success the host activity must implement ChildFragment.SubscriptionCallback, or the
		// cast throws ClassCastException.
		if (event.getResult().equals(Constants.Result.SUCCESS)) {
			((ChildFragment.SubscriptionCallback) getActivity()).onUserSubscribed();
		}

		// Runs whatever the result: the hide animation plays, then the header is set to GONE.
		mBottomHeaderLayout.startAnimation(headerHelper.getHideAnimation());
		mBottomHeaderLayout.setVisibility(View.GONE);
	}

	@Subscribe
	public void onEventMainThread(TabScrolledEvent scrolledEvent) {
		highlightPlayingTune();
	}

	@Subscribe
	public void onEventMainThread(ResultEvent event) {

		refresh();

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		if (isVisibleToUser) {
			// Reports a screen view each time this tab becomes visible to the user.
			Configuration.getInstance().doSendGAForScreen(getActivity().getString(R.string.screen_nametune_myrbt));
		}
	}
}
