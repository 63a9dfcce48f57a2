package com.vallevel.rbt.baseline.profile_tunes;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class ProfileTunesManualTabFragment$$ViewBinder<T extends ProfileTunesManualTabFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.lvManualProfileTunes, "field 'mManualProfileGrid'");
        target.mManualProfileGrid = finder.castView(view, R.id.lvManualProfileTunes, "field 'mManualProfileGrid'");
        view = finder.findRequiredView(source, R.id.layoutProgressManualProfileFragment, "field 'progressBarLayout'");
        target.progressBarLayout = finder.castView(view, R.id.layoutProgressManualProfileFragment, "field 'progressBarLayout'");
        view = finder.findRequiredView(source, R.id.progressBarManualProfileFragment, "field 'progressBar'");
        target.progressBar = finder.castView(view, R.id.progressBarManualProfileFragment, "field 'progressBar'");
        view = finder.findRequiredView(source, R.id.root_layout, "field 'mSwipeRefreshLayout'");
        target.mSwipeRefreshLayout = finder.castView(view, R.id.root_layout, "field 'mSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        target.scrollView = finder.castView(view, R.id.scrollView, "field 'scrollView'");
        view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
        target.mPaginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    }

    @Override
    public void unbind(T target) {
        target.mManualProfileGrid = null;
        target.progressBarLayout = null;
        target.progressBar = null;
        target.mSwipeRefreshLayout = null;
        target.scrollView = null;
        target.mPaginationProgressBar = null;
    }
}
