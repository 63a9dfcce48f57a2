/*
 * Loads shuffle chart pages and passes the results to a ShuffleChartView. loadPage sends a
 * GetChartRequest whose answer reaches the view's listener, which hands matching charts back to
 * onChartLoaded. The fragment's scroll listener reads and updates the public counters to decide
 * when to ask for the next page.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class ShuffleChartPresenter {

    private final Context context;
    private final ShuffleChartView view;
    public boolean isLoaded;
    public int totalCount;
    public int pageSize;
    public boolean idle = true;
    public int lastCount = 0;
    public int currentPage = 0;
    public boolean reachedEnd = true;
    public int startPage = 0;

    public ShuffleChartPresenter(Context context, ShuffleChartView view) {
        this.context = context;
        this.view = view;
    }

    public void initView() {
        view.setupViews();
    }

    public void onChartLoaded(ChartDTO item) {
        view.setLoading(false);
        idle = true;
        // A null chart, or one with no items, appends nothing and shows the general network error;
        // otherwise totalCount and pageSize are taken from the response before its items are
        // appended.
        if (item != null && item.getItems() != null && item.getItems().size() > 0) {
            totalCount = item.getTotalItemCount();
            pageSize = item.getItemCount();
            this.view.appendItems(item.getItems());
        } else {
            view.showToast(DeviceUtils.appContext.getString(R.string.error_handler_general_network_error));
        }
    }

    public void loadPage(String groupName, int offset) {
        isLoaded = false;
        // Images are requested at half the screen width.
        int width = DeviceUtils.getScreenWidth(context) / 2;

        GetChartRequest.newRequest()
                .offset(offset)
                .max(Configuration.max)
                .imageWidth(width)
                .groupName(groupName)
                .mode(ContentItemType.RINGBACK_STATION.toString())
                .showContents(false)
                .chartLoadListener(view.getChartLoadedListener())
                .build(context).execute();
    }

}
