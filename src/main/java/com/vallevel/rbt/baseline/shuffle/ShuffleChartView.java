/*
 * Callbacks the presenter uses to drive the shuffle chart screen, implemented by
 * ShuffleChartFragment.
 */
package com.vallevel.rbt.baseline.shuffle;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;

import java.util.List;

public interface ShuffleChartView {

    void showToast(String message);

    void appendItems(List<RingbackDTO> items);

    void setLoading(boolean b);

    void setupViews();

    GetChartRequest.ChartLoadedListener getChartLoadedListener();
}
