package com.vallevel.rbt.baseline.profile_tunes;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigProfileDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetManualProfileDetailsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileCharItemsEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ManualProfileChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneHelper;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.ManualProfileChartDTO;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProfileTunesManualTabFragment extends BaseFragment implements NestedScrollView.OnScrollChangeListener, SwipeRefreshLayout.OnRefreshListener, ProfileTunesManualTabAdapter.OnItemClickListener {

    int totalItemCount;
    private static final DebugLogger LOG = DebugLogger.forClass(ProfileTunesManualTabFragment.class);
    @Bind(R.id.lvManualProfileTunes)
    RecyclerView mManualProfileGrid;

    @Bind(R.id.paginationProgressBar)
    ProgressBar mPaginationProgressBar;

    String chartId;

    String selectedSongId;

    @Bind(R.id.scrollView)
    NestedScrollView scrollView;

    View rootView = null;
    ProfileTunesManualTabAdapter adapter;
    GridLayoutManager layoutManager;

    int paginationOffset = Configuration.max_search;

    int itemCount = 0;
    private boolean isPaginating = false;

    @Bind(R.id.layoutProgressManualProfileFragment)
    LinearLayout progressBarLayout;

    @Bind(R.id.progressBarManualProfileFragment)
    ProgressBar progressBar;

    @Bind(R.id.root_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    private BottomHeaderHelper progressHelper;

    private ManualProfileChartDTO chartDto;

    ArrayList<ManualProfileChartDTO.ManualProfileItem> items;

    private int pageCount = 0;
    private int previousItemCount = 0;
    private boolean awaitingResponse = true;
    private int pageBase = 0;
    private int scrollThreshold = 300;


    int imageWidth;
    String profileImagePath;

    private void loadProfileChart() {

        LOG.verbose("Profile Chart Id ::" +getChartId());
        chartId = getChartId();
        showProgress4();
        if(chartId!=null && !chartId.trim().isEmpty()) {
            fetchItems(chartId);
        }
    }

    private void showProgress4() {
        if (progressBarLayout.getVisibility() != View.VISIBLE) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }

    private void hideProgress() {
        if (progressBarLayout.getVisibility() == View.VISIBLE) {
            progressBarLayout.setVisibility(View.GONE);
        }
    }


    public String getChartId() {

        String chartId = "";
        if (BaselineApp.getInstance() != null) {
            AppConfigProfileDTO appConfigProfileDTO = BaselineApp.getInstance().getAppConfigProfile();
            if (appConfigProfileDTO != null) {
                 chartId = appConfigProfileDTO.getManualDemoDto().getContentChartId();
            }
        }
        return chartId;
    }

    public void fetchItems(String chartId) {
        imageWidth = DeviceUtils.getScreenWidth(getActivity())/2;
        GetManualProfileDetailsRequest.newRequest()
                .offset(0)
                .max(Configuration.max_search)
                .imageWidth(imageWidth)
                .groupName(chartId)
                .build(getActivity())
                .execute();
    }


    @Override
    public void onItemClick(String songId, String imagePath) {

        profileImagePath = imagePath;
        if (songId != null) {

            selectedSongId = songId;

            Intent intentSingleTune = new Intent(getActivity(), ContentPagerActivity.class);
            intentSingleTune.putExtra("ringbackList", items);
            intentSingleTune.putExtra("contentType", ContentItemType.PROFILE_TUNE_CHART.toString());
            intentSingleTune.putExtra("selectedSongID", songId);
            intentSingleTune.putExtra("paginationOffset", paginationOffset);
            intentSingleTune.putExtra("paginationTotalItemCount", totalItemCount);
            intentSingleTune.putExtra("paginationChartId", chartId);

            startActivity(intentSingleTune);
        }


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadProfileChart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_tunes_manual, container, false);
        ButterKnife.bind(this, rootView);
        progressHelper = new BottomHeaderHelper(getActivity(), rootView);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        mManualProfileGrid.setLayoutManager(layoutManager);
        mManualProfileGrid.setNestedScrollingEnabled(false);

        int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.spacing);
        mManualProfileGrid.addItemDecoration(new SpacingItemDecoration(spacingInPixels));
        scrollView.setOnScrollChangeListener(this);

        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        return rootView;
    }

    @Override
    public void onResume() {

        super.onResume();
        if (progressHelper != null) {
            progressHelper.refreshFloater();
        }
    }

    @Subscribe
    public void onEventMainThread(ManualProfileCharItemsEvent event) {
        hideProgress();
        mPaginationProgressBar.setVisibility(View.GONE);
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ManualProfileChartDTO dto = event.getDto();
            totalItemCount = event.getDto().getTotalItemCount();
            itemCount = dto.getItemCount();
            if (dto != null) {
                chartDto = event.getDto();
                if (isPaginating) {
                    for (int i = 0; i < dto.getItems().size(); i++) {

                        if (items != null) {
                            items.add(dto.getItems().get(i));
                        } else {
                            items = dto.getItems();
                        }
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    items = dto.getItems();
                    adapter = new ProfileTunesManualTabAdapter(getActivity(), items, this);
                    mManualProfileGrid.setAdapter(adapter);
                }
            }
        }

    }

    @Subscribe
    public void onEventMainThread(ManualProfileChartEvent event) {
        hideProgress();
        if (event.getResult().equals(Constants.Result.SUCCESS)) {
            ChartDTO dto = event.getDto();
            LOG.error("chart id event");
            if (dto != null) {
                List<RingbackDTO> list = dto.getItems();
                ProfileTuneHelper helper = ProfileTuneHelper.getInstance();
                HashMap<String, List<RingbackDTO>> group = helper.groupByPrimaryArtist(list);
                RingbackDTO trackDetails = helper.findFirstPlayableRingback(list);
                Intent intent = new Intent(getActivity(), ProfileTuneSingleActivity.class);
                intent.putExtra("trackDetails", trackDetails);
                intent.putExtra("profile_group_id", selectedSongId);
                intent.putExtra("profile_img_path", profileImagePath);
                intent.putExtra("allprofiletunes", group);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
            }

        } else {
            dismissProgressSearch();

            UiUtils.showSnackbarFromContext(getActivity(), ErrorHandler.getErrorMessageFromErrorCode(event.getErrorResponse()), true);
        }
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (scrollView != null) {
            if (scrollView.getChildCount() > 0) {

                // load more only while the list does not exceed the server total and the last page was not empty
                if(items != null && adapter != null && items.size()<=totalItemCount && itemCount!=0) {


                    View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
                    if (view != null) {
                        int diff = (view.getBottom() - (scrollView.getHeight() + scrollView
                                .getScrollY()));

                        int itemCount = adapter.getItemCount();

                        if (itemCount < previousItemCount) {
                            pageCount = pageBase;
                            previousItemCount = itemCount;
                            if (itemCount == 0) {
                                awaitingResponse = true;
                            }
                        }

                        if (awaitingResponse && itemCount > previousItemCount) {
                            //there is a new page and we are still awaiting: end of waiting period
                            awaitingResponse = false;
                            previousItemCount = itemCount;
                        }


                        if (!awaitingResponse) {
                            if (diff <= scrollThreshold) { //bottom is visible within threshold
                                pageCount += 1; //load next page
                                mPaginationProgressBar.setVisibility(View.VISIBLE);

                                GetManualProfileDetailsRequest.newRequest()
                                        .offset(paginationOffset)
                                        .max(Configuration.max_search)
                                        .imageWidth(imageWidth)
                                        .groupName(chartId)
                                        .build(getActivity())
                                        .execute();

                                paginationOffset = paginationOffset + Configuration.max_search;
                                isPaginating = true;
                                awaitingResponse = true;
                                LOG.error("load data");
                            }
                        }
                        LOG.error(scrollX + " " + scrollY + " " + oldScrollX + " " + oldScrollY + " " + diff + " " + awaitingResponse);
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {

        clearRetrofitCache();
        if (items != null) {
            items.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        awaitingResponse = false;
        paginationOffset = Configuration.max_search;
        loadProfileChart();
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }
}
