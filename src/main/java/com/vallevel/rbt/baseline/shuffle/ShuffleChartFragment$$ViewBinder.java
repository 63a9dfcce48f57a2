/*
 * Butter Knife binder for ShuffleChartFragment: bind looks up each of the fragment's five @Bind
 * views by id in the source and assigns it to the matching field, and unbind sets those fields
 * back to null.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;

public class ShuffleChartFragment$$ViewBinder<T extends ShuffleChartFragment> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent and names the field in its message;
        // castView then casts the view to the field's type.
        view = finder.findRequiredView(source, R.id.recycler_chart, "field 'mChartRecycler'");
        target.mChartRecycler = finder.castView(view, R.id.recycler_chart, "field 'mChartRecycler'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'paginationProgressBar'");
        target.paginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'paginationProgressBar'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    }

    @Override 
    public void unbind(T target) {
        // After unbind the fragment's view fields are null, so code that runs later must check
        // them, as the fragment does for mSwipeRefreshLayout and mScrollView.
        target.mChartRecycler = null;
        target.mScrollView = null;
        target.paginationProgressBar = null;
        target.progressBar = null;
        target.mSwipeRefreshLayout = null;
    }
}
