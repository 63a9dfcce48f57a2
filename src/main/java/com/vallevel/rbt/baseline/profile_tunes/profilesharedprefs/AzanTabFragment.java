/*
 * Shows a two-column grid of Azan tunes, loaded page by page from a chart whose id comes from the
 * app config. onCreateView inflates and binds the views and creates the empty item list, and
 * onActivityCreated then builds the adapter and sends the first request; this order matters
 * because setUpChart uses both the list and the bound grid. Each response to chartCallback appends
 * to the shared list and advances loadedCount, and the scroll listener asks for the next page near
 * the end, gated by canLoadMore. Event-bus results and every load re-mark which items are the
 * user's active tunes, and pull to refresh starts the paging over.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetAzanDetailsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.myrbt.dto.UserRBTToneDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.profile_tunes.SpacingItemDecoration;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.ui.support.ContentResultEvent;
import com.vallevel.rbt.baseline.ui.support.ResultEvent;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class AzanTabFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private View rootView;
    /**
     * List behind the adapter: appended by each page, and cleared on refresh or when a chart item
     * is opened.
     */
    List<RingbackDTO> items;
    AzanChartItemAdapter adapter;
    private boolean hasPendingLoad = false;
    /**
     * Offset for the next request; it grows by Configuration.max per successful page, not by the
     * number of items actually received.
     */
    private int loadedCount = 0;
    /**
     * Last chart response, kept for its total count and chart id, which the scroll listener uses
     * to request the next page.
     */
    private ChartDTO chartDto;
    private String chartId;
    private BottomHeaderHelper loadMoreHelper;
    private String selectedChartId;
    /**
     * Static, so one flag is shared by all instances; set when a chart item is opened and cleared
     * in onStop.
     */
    private static boolean pendingChartOpen = false;


    @Bind(R.id.azanRecyclerView)
    RecyclerView mAzaneGrid;

    @Bind(R.id.layoutProgressAzanFragment)
    LinearLayout progressBarLayout;

    @Bind(R.id.paginationProgress)
    ProgressBar mPaginationProgressBar;

    private int totalItemCount;

    /**
     * Set by the scroll listener when it asks for a later page; while set, fetchChart skips the
     * full progress layout and only the small pagination spinner shows.
     */
    boolean isLoadingMore = false;

    /**
     * Guards against duplicate page requests: the scroll listener clears it before requesting, and
     * both callback paths set it again.
     */
    private boolean canLoadMore = true;

    GridLayoutManager layoutManager;

    @Bind(R.id.root_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here, after onCreateView, because setUpChart needs the bound grid and the list
        // created there.
        setUpChart();
    }

    private void setUpChart() {

        // The adapter is set before any request, so the grid has one even when no chart id is
        // configured.
        adapter = new AzanChartItemAdapter(items, getActivity(), itemListener);
        mAzaneGrid.setAdapter(adapter);

        // Get chart id from app config
        chartId = getAzanChartId();

        // getAzanChartId returns an empty string when nothing is configured, so null and blank ids
        // both stop here with no request and an empty grid.
        if (chartId == null || chartId.trim().isEmpty()) {
            Log.e("AzanTabFragment", "--Not able to find Azan Chart id");
            return;
        }

        this.showProgress5();

        fetchChart(chartId);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

    }

    /**
     * Get azan chart id from the app config
     *
     * @return chart id, or an empty string if none is configured
     */
    public String getAzanChartId() {
        // Stays empty unless every level from the app instance down to the chart id is non-null
        // and the id is non-empty.
        String chartId = "";
        if (BaselineApp.getInstance() != null) {
            AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();
            if (appConfig != null) {
                if (appConfig.getAppConfigShuffleDto() != null) {
                    if (appConfig.getAppConfigShuffleDto().getAzan_shuffle() != null) {
                        if (appConfig.getAppConfigShuffleDto().getAzan_shuffle().getContentchartid() != null &&
                                !appConfig.getAppConfigShuffleDto().getAzan_shuffle().getContentchartid().isEmpty()) {
                            chartId = BaselineApp.getInstance().getAppConfig().getAppConfigShuffleDto().getAzan_shuffle().getContentchartid();
                        }
                    }
                }
            }
        }
        return chartId;
    }

    public void fetchChart(String chartId) {

        if (!isLoadingMore) {
            this.showProgress5();
        }

        // Images are requested at half the screen width, to match the two-column grid.
        int imageWidth = DeviceUtils.getScreenWidth(getActivity()) / 2;
        // The offset is loadedCount, so after a reset to zero (refresh or opening a chart) the
        // first page is fetched again.
        GetAzanDetailsRequest.newRequest()
                .offset(loadedCount)
                .max(Configuration.max)
                .imageWidth(imageWidth)
                .groupName(chartId)
                .setCallback(chartCallback)
                .build(getActivity())
                .execute();
    }

    ChartCallback chartCallback = new ChartCallback() {
        @Override
        public void onChartLoaded(ChartDTO chartDTO) {

            Log.v("GetProfileChart  ", "inside call back sucess");
            // Both progress indicators are hidden before the null check, so a null response also
            // ends the loading state.
            mPaginationProgressBar.setVisibility(View.GONE);
            dismissProgressSearch();
            chartDto = chartDTO;
            AzanTabFragment.this.hideProgress();
            if (chartDTO != null) {
                totalItemCount = chartDTO.getTotalItemCount();
                List<RingbackDTO> ringbackDTOList = chartDTO.getItems();
                items.addAll(ringbackDTOList);
                // Here loadedCount is still this page's offset, so a value below Configuration.max
                // marks the first page and gets a fresh adapter; later pages only notify. With max
                // 10, the first response sees 0, builds an adapter and sets loadedCount to 10; the
                // next sees 10 and only notifies.
                if (loadedCount < Configuration.max) {
                    adapter = new AzanChartItemAdapter(items, getActivity(), itemListener);
                    mAzaneGrid.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
                loadedCount = loadedCount + Configuration.max;
                // Re-enabled only after the page arrives, so the scroll listener cannot request
                // the same offset twice.
                canLoadMore = true;
                if (!BaselineApp.isRbtActive() || loadMoreHelper.isHeaderVisible()) {
                    loadMoreHelper.refreshFloater();
                }
            }

            // Runs even for a null response, re-marking active tunes on the items already listed.
            updateActiveStates();
        }

        @Override
        public void onChartFailed(ErrorResponse errorResponse) {
            dismissProgressSearch();
            AzanTabFragment.this.hideProgress();
            // Failure leaves loadedCount unchanged, so the next scroll to the end retries the same
            // offset.
            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(errorResponse), true);
            canLoadMore = true;
            Log.v("GetProfileChart  ", "inside call back failure");
        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.fragment_azanlayout, container, false);
        ButterKnife.bind(this, rootView);
        mPaginationProgressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color),
                        PorterDuff.Mode.MULTIPLY);
        items = new ArrayList<RingbackDTO>();
        // Two columns, matching the half-screen image width sent with each request.
        layoutManager = new GridLayoutManager(getActivity(), 2);

        mAzaneGrid.setLayoutManager(layoutManager);
        mAzaneGrid.setNestedScrollingEnabled(false);

        int space = getResources().getDimensionPixelSize(R.dimen.spacing);
        mAzaneGrid.addItemDecoration(new SpacingItemDecoration(space));

        mAzaneGrid.addOnScrollListener(scrollListener);
        // Created here because the callback and scroll listener both refresh or pass this helper.
        loadMoreHelper = new BottomHeaderHelper(getActivity(), rootView);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {


        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisibleItems = layoutManager.findFirstVisibleItemPosition();

            // Holds when the last visible child reaches the end of the adapter; for example, 4
            // children visible from position 16 of 20 gives 16 + 4 >= 20. An empty grid reports
            // position -1, which the last check rules out.
            if (canLoadMore && visibleItemCount + pastVisibleItems >= totalItemCount
                    && pastVisibleItems >= 0) {

                // Requests only while the server total exceeds the offset; for example, a total of
                // 45 with max 20 loads offsets 0, 20 and 40, then stops at 60.
                if (chartDto.getTotalItemCount() > loadedCount) {
                    // End has been reached
                    canLoadMore = false;
                    isLoadingMore = true;
                    // Uses the id from the last response, so paging continues in whichever chart
                    // was loaded last.
                    fetchChart(chartDto.getChartID());
                    mPaginationProgressBar.setVisibility(View.VISIBLE);

                    if (getActivity() instanceof HomeActivity) {
                        ((HomeActivity) getActivity()).updateBottomHeader(loadMoreHelper);
                    }
                }
            }
        }
    };

    @Subscribe
    public void onEventMainThread(ListOfUserSubscriptionEvent events) {
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateBottomHeader(loadMoreHelper);
        }
    }

    @Subscribe
    public void onEventMainThread(ResultEvent event) {
        // Any successful result re-marks active tunes, since a purchase or removal changes which
        // items match.
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            updateActiveStates();
        }
    }

    @Subscribe
    public void onEventMainThread(ContentResultEvent event) {
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            updateActiveStates();
        }
    }

    @Subscribe
    public void onEventMainThread(String event) {

    }

    /**
     * Refreshes the active and special-caller flags of the listed items.
     */
    private void updateActiveStates() {

        // Two passes: the first clears every flag so tunes that are no longer active lose their
        // mark, and the second sets the flag on each item whose id equals a library tune's song id
        // written as a decimal string; for example, id "123" matches songId 123.
        if (items != null) {
            // Re-set All the active state of the music items
            for (RingbackDTO item : items) {
                item.setIsActive(false);
                item.setSpecialCallerType(false);
            }

            // Update the item active state
            List<UserRBTToneDTO> userRbtToneDtoList = BaselineApp.getInstance().getUserRbtToneList().getAllActiveTunesFromLibrary();
            for (RingbackDTO songs : items) {
                for (UserRBTToneDTO userRbtTone : userRbtToneDtoList) {
                    String strProfileId = songs.getID();
                    if (strProfileId.contentEquals(Long.toString(userRbtTone.getSongId()))) {
                        songs.setIsActive(true);
                        // if it is a special caller update caller type
                        if (userRbtTone.isSetForSpecialCallers())
                            songs.setSpecialCallerType(true);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void showProgress5() {
        // The check keeps repeated calls, from setUpChart and then from fetchChart, from setting
        // the visibility again.
        if (progressBarLayout.getVisibility() != View.VISIBLE) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBarLayout.getVisibility() == View.VISIBLE)
            progressBarLayout.setVisibility(View.GONE);
    }

    AzanChartItemAdapter.ItemListener itemListener = new AzanChartItemAdapter.ItemListener() {


        @Override
        public void onItemClick(int position) {
            RingbackDTO ringbackDTO = items.get(position);
            // A chart item is loaded through the same callback; the offset and list are reset first
            // so its items replace the current list.
            if (items.get(position).getType().equals(ContentItemType.CHART)) {
                // The chosen id goes straight to fetchChart, so the first page of that chart
                // replaces the list; after that, paging follows the id in chartDto.
                selectedChartId = ringbackDTO.getID();
                loadedCount = 0;
                items.clear();
                // Notifying here empties the grid at once, before the new page arrives.
                adapter.notifyDataSetChanged();
                fetchChart(selectedChartId);
                pendingChartOpen = true;
            } else if (items.get(position).getType().equals(ContentItemType.RINGBACK_STATION)) {
                SingleContentFragmentContainerActivity.startRingbackActivity(getActivity(), ringbackDTO);
            } else if (items.get(position).getType().equals(ContentItemType.RINGBACK_TONE)) {
                SingleContentFragmentContainerActivity.startRingbackActivity(getActivity(), ringbackDTO);
            }
        }

        @Override
        public void onPlaybackError() {
            Log.e("previewerror", " in azan tab fragment");
            UiUtils.showSnackbarFromContext(getActivity(), getString(R.string.preview_error), true);

        }
    };

    public void stopPreview() {
        // The adapter is null until onActivityCreated, so a pause or visibility change before then
        // has nothing to stop.
        if (adapter != null) {
            adapter.stopPlayback();
        }
    }

    /**
     * OPTIONS MENUS.
     **/

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides the language, search and play-all entries while this tab is shown.
        MenuItem languageMenu = menu.findItem(R.id.menu_select_language);
        MenuItem searchMenu = menu.findItem(R.id.menu_search);
        MenuItem mPlayAll = menu.findItem(R.id.play_all);
        mPlayAll.setVisible(false);
        languageMenu.setVisible(false);
        searchMenu.setVisible(false);


    }

    @Override
    public void onStop() {
        super.onStop();
        pendingChartOpen = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The helper is created in onCreateView, so a resume before that skips the refresh.
        if (loadMoreHelper != null) {
            loadMoreHelper.refreshFloater();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    public void onRefresh() {
        // Resets the offset and the list, so setUpChart builds a fresh adapter and requests the
        // first page again.
        loadedCount = 0;
        items.clear();
        clearRetrofitCache();
        setUpChart();
        // The swipe spinner stops at once; the progress layout shown by the request covers the
        // loading.
        mSwipeRefreshLayout.setRefreshing(false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Leaving the tab stops any preview playing in the grid.
        if (!isVisibleToUser) {
            stopPreview();
        }
    }
}
