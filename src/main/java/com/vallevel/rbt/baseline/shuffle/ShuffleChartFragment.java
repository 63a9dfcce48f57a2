/*
 * Shows a shuffle chart as a two-column grid that loads page by page as the user scrolls.
 * onCreateView binds the views and creates the presenter, and through initView runs setupViews,
 * which builds the grid and adapter and resolves chartId; only then is the first page requested at
 * offset 0. GetChartRequest answers through onChartLoadSuccess or onChartLoadError, and a matching
 * chart goes to the presenter, which calls back appendItems. The scroll listener decides when to
 * request the next page from nextOffset and the paging counters kept on the presenter.
 * Pull-to-refresh clears the list and starts again from offset 0.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.shuffle.AppConfigShuffleDto;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.profile_tunes.SpacingItemDecoration;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.base.BaseFragment;
import com.vallevel.rbt.baseline.ui.support.BottomHeaderHelper;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShuffleChartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        GetChartRequest.ChartLoadedListener, ShuffleChartView {

    @Bind(R.id.recycler_chart)
    RecyclerView mChartRecycler;
    @Bind(R.id.scrollView)
    CustomScrollView mScrollView;
    @Bind(R.id.paginationProgressBar)
    ProgressBar paginationProgressBar;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.swipeRefreshLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    protected ChartDTO chart;
    /**
     * The chart to request and to accept responses for; it is resolved once in setupViews and is
     * empty when no config supplies an id.
     */
    protected String chartId;
    private ArrayList<RingbackDTO> items;
    private ChartRecyclerAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Offset of the next page to request; it starts one page ahead (Configuration.max) because
     * onCreateView already requests offset 0, and grows by the same step after each further
     * request.
     */
    private int nextOffset = Configuration.max;
    /**
     * Remaining scroll distance in pixels, at or below which the next page is requested.
     */
    private int loadMoreThresholdPx = 300;
    private ShuffleChartPresenter presenter;
    private BottomHeaderHelper tabHandle;

    public ShuffleChartPresenter createPresenter() {
        return new ShuffleChartPresenter(getActivity(), this);
    }

    @Override
    public void showToast(String message) {
        UiUtils.showSnackbarFromContext(getActivity(), message, true);
    }

    @Override
    public void appendItems(List<RingbackDTO> items) {
        // isLoaded marks that a page has been appended; loadPage sets it back to false.
        presenter.isLoaded = true;
        // Items pile up across pages; only onRefresh empties the list.
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    public int getLayoutId() {
        return R.layout.activity_chart;
    }

    @Override
    public void setupViews() {
        progressBar.getIndeterminateDrawable()
                .setColorFilter(ContextCompat.getColor(getActivity(), R.color.progressbar_color), PorterDuff.Mode.MULTIPLY);
        // Two columns per row, with one spacing decoration applied between the cells.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        mChartRecycler.setLayoutManager(layoutManager);
        final int spacing = getResources().getDimensionPixelSize(R.dimen.spacing);
        final SpacingItemDecoration decoration = new SpacingItemDecoration(spacing);
        mChartRecycler.addItemDecoration(decoration);
        // items and adapter are created here, so setupViews must run before appendItems, onRefresh
        // or the scroll listener use them.
        items = new ArrayList<>();
        adapter = new ChartRecyclerAdapter(getActivity(), items);
        mChartRecycler.setAdapter(adapter);
        // Resolved here, before the first loadPage in onCreateView reads chartId.
        chartId = resolveChartId();
    }

    @Override
    public GetChartRequest.ChartLoadedListener getChartLoadedListener() {
        return this;
    }

    /**
     * Starts with the chart id from the app config's music shuffle entry. It then replaces that id
     * with the shuffle chart id of the language whose code equals the user's stored content
     * language, if that id is non-empty. The first matching language ends the search either way.
     * Returns an empty string when neither source gives an id. Example: the config gives A and the
     * user's language entry has B, so B is returned; if that entry's id is empty, A is kept.
     */
    public String resolveChartId() {
        AppConfigDTO appConfig = BaselineApp.getInstance().getAppConfig();
        String chartId = "";
        if (appConfig != null) {
            AppConfigShuffleDto shuffleDto = appConfig.getAppConfigShuffleDto();
            if (shuffleDto != null && shuffleDto.getMusic_shuffle() != null) {
                chartId = shuffleDto.getMusic_shuffle().getContentchartid();
            }
        }
        String language = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        // The language override is tried only when the app config exists.
        if (language != null && !language.isEmpty() && appConfig != null) {
            LinkedTreeMap<String, LanguageDTO> treeMap = BaselineApp.languages;
            Set<String> keys = treeMap.keySet();
            for (String key : keys) {
                LanguageDTO dto = treeMap.get(key);
                if (dto != null && dto.getLanguageCode() != null && language.equals(dto.getLanguageCode())) {
                    if (dto.getLanguageMusicShuffleChartid() != null && !dto.getLanguageMusicShuffleChartid().isEmpty()) {
                        chartId = dto.getLanguageMusicShuffleChartid();
                    }
                    break;
                }
            }
        }
        return chartId;
    }

    @Override
    public void onChartLoadError(ErrorResponse response, String errorText) {
        // An error resets both spinners and the pull-to-refresh indicator; the snackbar is skipped
        // when the fragment has no activity.
        setLoading(false);
        paginationProgressBar.setVisibility(View.GONE);
        if (getActivity() != null) {
            UiUtils.showSnackbarFromContext(getActivity(), getString(R.string.app_error_general_desc), true);
        }
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onChartLoadSuccess(ChartDTO item) {
        paginationProgressBar.setVisibility(View.GONE);
        // A response for any other chart id, or with none, is treated as a failure: the spinner is
        // hidden and the general error is shown, and nothing is appended.
        if (item.getChartID() != null && item.getChartID().equals(chartId)) {
            chart = item;
            presenter.onChartLoaded(item);
        } else {
            setLoading(false);
            UiUtils.showSnackbarFromContext(getActivity(), getString(R.string.app_error_general_desc), true);
        }
        if (mSwipeRefreshLayout != null)
            mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onPrepareOptionsMenu is called and can hide the menu items.
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, view);
        // The presenter must exist before initView, loadPage and the scroll listener, since all of
        // them use it.
        presenter = this.createPresenter();
        presenter.initView();
        setLoading(true);
        presenter.loadPage(chartId, 0);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // Paging is driven by mScrollView's scroll events below, not by the recycler's own
        // scrolling.
        mChartRecycler.setNestedScrollingEnabled(false);
        tabHandle = new BottomHeaderHelper(getActivity(), view);
        mScrollView.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {
            @Override
            public void onScrollChanged(int x, int y, int oldx, int oldy) {
                // Paging is considered only once a page has set pageSize, and only while the list
                // is no larger than the reported total.
                if (mScrollView != null && mScrollView.getChildCount() > 0 && items.size() <=
                        presenter.totalCount && presenter.pageSize != 0) {
                    // The last child's bottom marks the end of the content; e.g. a bottom of 5000,
                    // a height of 1800 and a scrollY of 3000 give a diff of 200, which is under
                    // the 300-pixel threshold.
                    View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
                    if (view != null) {
                        // Distance in pixels between the visible bottom and the end of the content
                        int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
                                .getScrollY()));
                        int currentCount = adapter.getListSize();
                        // A count below lastCount means the list shrank, as after onRefresh;
                        // paging restarts from startPage, and an empty list keeps loads blocked
                        // until items arrive.
                        if (currentCount < presenter.lastCount) {
                            presenter.currentPage = presenter.startPage;
                            presenter.lastCount = currentCount;
                            if (currentCount == 0) {
                                presenter.reachedEnd = true;
                            }
                        }
                        // reachedEnd blocks requests while a page is outstanding and clears once
                        // the adapter holds more items than lastCount; e.g. with lastCount 0, the
                        // first page arriving lets the next scroll clear it and set lastCount to
                        // that page's size.
                        if (presenter.reachedEnd) {
                            if (currentCount > presenter.lastCount) {
                                presenter.reachedEnd = false;
                                presenter.lastCount = currentCount;
                            }
                        }
                        // Example with max 20 and totalCount 50: the first page comes from offset
                        // 0, and scrolling then requests offsets 20 and 40, after which nextOffset
                        // is 60 and no further page is requested.
                        if ((!presenter.reachedEnd) && (diff <= loadMoreThresholdPx) && (nextOffset < presenter.totalCount)) {
                            presenter.currentPage++;
                            presenter.loadPage(chartId, nextOffset);
                            paginationProgressBar.setVisibility(View.VISIBLE);
                            nextOffset += Configuration.max;
                            // Set at once so that further scroll events do not request the same
                            // offset again before the page arrives.
                            presenter.reachedEnd = true;
                            if (getActivity() instanceof HomeActivity) {
                                ((HomeActivity) getActivity()).setBottomHeaderHelper(tabHandle);
                            }
                        }
                    }
                }
            }
        });
        return view;
    }

    @Subscribe
    public void onEventMainThread(ChartEvent event) {

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem select_language = menu.findItem(R.id.menu_select_language);
        MenuItem menuSearch = menu.findItem(R.id.menu_search);
        MenuItem menuShuffle = menu.findItem(R.id.play_all);
        // Hides the play-all, language and search items while this screen is shown.
        menuShuffle.setVisible(false);
        select_language.setVisible(false);
        menuSearch.setVisible(false);
    }

    @Override
    public void onRefresh() {
        // Clears the shown items first, then resets nextOffset to one page ahead because this call
        // reloads offset 0; the presenter's counters are reset later by the scroll listener once
        // it sees the shorter list.
        items.clear();
        adapter.notifyDataSetChanged();
        nextOffset = Configuration.max;
        clearRetrofitCache();
        presenter.loadPage(chartId, 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hands this fragment's bottom header helper to HomeActivity each time the fragment
        // becomes visible there.
        if (isVisibleToUser && getActivity() != null && getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).setBottomHeaderHelper(tabHandle);
        }
    }
}
