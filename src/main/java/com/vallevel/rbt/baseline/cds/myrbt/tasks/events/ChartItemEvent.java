/*
 * Carries a result status and one ChartItem for subscribers; GetSongDetailRequest posts it with
 * the item it builds.
 */
package com.vallevel.rbt.baseline.cds.myrbt.tasks.events;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartItem;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;

public class ChartItemEvent extends BaseEvent {

    ChartItem chartItem;

    public ChartItemEvent(Constants.Result result, ChartItem chartItem) {
        super(result);
        // Kept by reference, so later changes to the same ChartItem object show through
        // getChartItem.
        this.chartItem = chartItem;
    }

    public ChartItem getChartItem() {
        return chartItem;
    }

    public void setChartItem(ChartItem chartItem) {
        this.chartItem = chartItem;
    }
}
