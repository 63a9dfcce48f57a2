/*
 * Binding for the shuffle charts reuses ChartRecyclerAdapter's chart binding, and the constructor
 * passes every argument straight to the parent.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.List;

/**
 * A ChartRecyclerAdapter variant that routes onBindViewHolder to bindChartViewHolder, casting each
 * holder to ChartViewHolder.
 */
public class ShuffleChartAdapter extends ChartRecyclerAdapter {

    public ShuffleChartAdapter(Context context, List<RingbackDTO> topChartItems,
                               List<RingbackDTO> recentChartItems, int TYPE) {
        super(context, topChartItems, recentChartItems, TYPE);

    }


    @Override
    public void bindChartViewHolder(ChartViewHolder holder, int position) {
        super.bindChartViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast throws ClassCastException for any holder that is not a ChartViewHolder, so
        // every holder created for this adapter must be one.
        bindChartViewHolder((ChartViewHolder) holder, position);
    }
}
