/*
 * Drives a chart screen that shows one chart's ringbacks in a recycler nested in a scroll view and
 * loads them page by page through a presenter. onCreate binds the views, builds the presenter,
 * shows the progress indicator and requests offset 0. The scroll listener then requests further
 * pages at nextOffset. Each ChartEvent hides both loaders and, when it belongs to chartId, hands
 * the chart to the presenter. The presenter's paging fields (currentPage, lastCount, reachedEnd)
 * are read and written here, so both sides share that state.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.ui.activities.BaseNetworkActivity;
import com.vallevel.rbt.baseline.utils.UiUtils;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;

/**
 * Base screen for a paged chart grid: loads the first page on create, then pages in more as the
 * scroll view nears its bottom; subclasses set chartId, and the ringbacks and adapter in
 * setupViews.
 */
public abstract class BaseChartActivity extends BaseNetworkActivity implements ShuffleChartView{

  @Bind(R.id.recycler_chart) RecyclerView mChartRecycler;
  @Bind(R.id.action_bar_title) CustomTextView mActionBarTitle;
  @Bind(R.id.back) ImageView backBtn;
  @Bind(R.id.scrollView) CustomScrollView mScrollView;
  @Bind(R.id.paginationProgressBar) ProgressBar paginationProgressBar;
  private ShuffleChartPresenter presenter;
  /**
   * The first page is fetched at offset 0, so the second starts at Configuration.max; each further
   * request adds Configuration.max.
   */
  private int nextOffset = Configuration.max;
  /**
   * Distance in pixels from the bottom of the content within which the next page is requested.
   */
  private int loadThreshold = 300;
  protected String chartId;
  protected ChartDTO chartDto;
  protected ArrayList<RingbackDTO> ringbacks;
  protected ChartRecyclerAdapter adapter;


  /**
   * Passes this activity as both constructor arguments; a subclass can override this to supply
   * another presenter.
   */
  public ShuffleChartPresenter createPresenter() {
    return new ShuffleChartPresenter(this, this);
  }

  /**
   * true shows the full progress indicator and false dismisses it; the pagination bar is handled
   * separately.
   */
  @Override public void setLoading(boolean pullToRefresh) {
    if (pullToRefresh) {
      showProgressSearch(this, true);
    } else {
      dismissProgressSearch();
    }
  }

  public int getLayoutId() {
    return R.layout.activity_chart;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before ButterKnife.bind, which fails on any missing view, and the
    // presenter is built only after binding so initView runs against bound views.
    setContentView(getLayoutId());
    ButterKnife.bind(this);
    presenter = createPresenter();
    presenter.initView();
    setLoading(true);
    // chartId is read here and again to filter events, so it must already hold the chart's id at
    // this point.
    presenter.loadPage(chartId, 0);
    // With nested scrolling off, the recycler does not scroll on its own inside the scroll view,
    // whose listener drives paging.
    mChartRecycler.setNestedScrollingEnabled(false);
    // Requests the next page once the scroll comes within the threshold of the content's bottom
    mScrollView.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {
      @Override
      public void onScrollChanged(int diffX, int diffY, int oldX, int oldY) {
        // Nothing happens until ringbacks is assigned; adapter is dereferenced below, so it must be
        // assigned by then too.
        if (mScrollView != null && mScrollView.getChildCount() > 0 && ringbacks != null && ringbacks.size()<=presenter.totalCount && presenter.pageSize!=0) {
          View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);
          if (view != null) {
            // Pixels left below the visible area: with a child bottom of 2000, a height of 800 and
            // scrollY 950 this is 250, under the 300 threshold.
            int scrollViewHeight = (view.getBottom() - (mScrollView.getHeight() + mScrollView.getScrollY()));
            int listSize = adapter.getListSize();
            // A list shorter than last seen means it was reset, so paging restarts at startPage;
            // an empty list sets reachedEnd, which blocks requests until items arrive.
            if (listSize < presenter.lastCount) {
              presenter.currentPage = presenter.startPage;
              presenter.lastCount = listSize;
              if (presenter.lastCount == 0) {
                presenter.reachedEnd = true;
              }
            }
            // reachedEnd also marks a request in flight; once the list grows past lastCount, the
            // next page may be requested.
            if (presenter.reachedEnd && listSize > presenter.lastCount) {
              presenter.reachedEnd = false;
              presenter.lastCount = listSize;
            }
            // With max 20 and totalCount 45, pages start at offsets 20 and 40; at 60 the offset
            // check stops requests.
            if (!presenter.reachedEnd && scrollViewHeight <= loadThreshold && nextOffset < presenter.totalCount) {
              presenter.currentPage++;
              presenter.loadPage(chartId,nextOffset);
              paginationProgressBar.setVisibility(View.VISIBLE);
              nextOffset=nextOffset+Configuration.max;
              // Repeated scroll events before the page arrives therefore fire no further requests.
              presenter.reachedEnd = true;
            }
          }
        }

      }

    });
  }

  @Subscribe
  public void onEventMainThread(ChartEvent event) {
    // Both loaders are hidden for every event, including ones that end in the error snackbar.
    setLoading(false);
    paginationProgressBar.setVisibility(View.GONE);
    // An event with no DTO, no chart id or another chart's id shows the general error instead of
    // loading.
    if(event != null && event.getDto() != null && event.getDto().getChartID() != null && event.getDto().getChartID().equals(chartId)) {
      chartDto = event.getDto();
      presenter.onChartLoaded(event.getDto());
    }else {
      UiUtils.showSnackbarFromContext(this, getString(R.string.app_error_general_desc), true);
    }

  }

}
