/*
 * Connects the fragment's view fields to views in its inflated layout: ButterKnife calls bind when
 * the fragment binds its root view, and unbind clears the same four fields so the fragment stops
 * holding those views.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class AzanTabFragment$$ViewBinder<T extends AzanTabFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // Each lookup is required, so a layout without this id fails the bind rather than leaving
        // the field null; castView then checks that the view has the field's type.
        target.mAzaneGrid = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.azanRecyclerView, "field 'mAzaneGrid'"), R.id.azanRecyclerView, "field 'mAzaneGrid'");
        target.progressBarLayout = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.layoutProgressAzanFragment, "field 'progressBarLayout'"), R.id.layoutProgressAzanFragment, "field 'progressBarLayout'");
        target.mPaginationProgressBar = (ProgressBar) finder.castView((View) finder.findRequiredView(source, R.id.paginationProgress, "field 'mPaginationProgressBar'"), R.id.paginationProgress, "field 'mPaginationProgressBar'");
        target.mSwipeRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'mSwipeRefreshLayout'"), R.id.root_layout, "field 'mSwipeRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clears every field that bind set, so after unbind any use of these views by the fragment
        // finds null.
        target.mAzaneGrid = null;
        target.progressBarLayout = null;
        target.mPaginationProgressBar = null;
        target.mSwipeRefreshLayout = null;
    }
}
