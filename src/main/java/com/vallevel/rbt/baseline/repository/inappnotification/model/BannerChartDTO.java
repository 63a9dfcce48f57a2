/*
 * Wraps a catalog chart as a banner chart that also tracks which of its ringback IDs are still to
 * be displayed. getBannerDTOFromChart copies the chart fields and then builds that ID list, so the
 * list matches the chart at copy time. removeChartIdFromRingbacksToBeDisplayed then shrinks the
 * list as entries are used.
 */
package com.vallevel.rbt.baseline.repository.inappnotification.model;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BannerChartDTO extends ChartDTO implements Serializable {
    /**
     * Package-private and null until a setter runs. The no-argument setter always leaves it
     * non-null, though it may be empty.
     */
    List<Long> ringbacksToBeDisplayed;

    public static BannerChartDTO getBannerDTOFromChart(ChartDTO chartDTO) {
        BannerChartDTO chart = new BannerChartDTO();

        chart.setItems(chartDTO.getItems());
        chart.setType(chartDTO.getType());
        chart.setDisplayType(chartDTO.getDisplayType());
        chart.setChartID(chartDTO.getChartID());
        chart.setChartImageUrl(chartDTO.getChartImageUrl());
        chart.setChartName(chartDTO.getChartName());
        chart.setDescription(chartDTO.getDescription());

        // Must come after the copies above, because the list is built from this object's own
        // ringback tunes.
        chart.setRingbacksToBeDisplayed();
        return chart;
    }

    public List<Long> getRingbacksToBeDisplayed() {
        return ringbacksToBeDisplayed;
    }

    public void removeChartIdFromRingbacksToBeDisplayed(long chartId) {
        if (ringbacksToBeDisplayed != null && ringbacksToBeDisplayed.size() > 0) {
            Iterator<Long> iterator = ringbacksToBeDisplayed.iterator();
            while (iterator.hasNext()) {
                Long chartIdItem = iterator.next();
                // The element is unboxed, so values are compared numerically, and every matching
                // entry is removed, not just the first.
                if (chartIdItem == chartId) {
                    iterator.remove();
                }
            }
        }
    }

    public void setRingbacksToBeDisplayed() {
        this.ringbacksToBeDisplayed = new ArrayList<>();
        if (getRingbackTunes() != null && getRingbackTunes().size() > 0) {
            for (RingbackDTO ringbackDTO : getRingbackTunes()) {
                ringbacksToBeDisplayed.add(Long.valueOf(ringbackDTO.getID()));
            }
        }
    }

    public void setRingbacksToBeDisplayed(List<Long> ringbacksToBeDisplayed) {
        this.ringbacksToBeDisplayed = ringbacksToBeDisplayed;
    }
}
