/*
 * Binds three required views, looked up by id from the source, to the fragment's package-visible
 * fields, and clears them again on unbind. The fragment's onCreateView triggers bind through
 * ButterKnife.bind(this, rootView).
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class ProfileTunesAutoDetectTabFragment$$ViewBinder<T extends ProfileTunesAutoDetectTabFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // Each view is found and then cast to the field's type, in the same order as the fields are
    // declared; the string names the field being bound.
    view = finder.findRequiredView(source, R.id.lvAutoDetectProfileTunes, "field 'mAutoDetectTunesListView'");
    target.mAutoDetectTunesListView = finder.castView(view, R.id.lvAutoDetectProfileTunes, "field 'mAutoDetectTunesListView'");
    view = finder.findRequiredView(source, R.id.autoProgressBar, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.autoProgressBar, "field 'mProgressBar'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mSwipeRefreshLayout'");
    target.mSwipeRefreshLayout = finder.castView(view, R.id.root_layout, "field 'mSwipeRefreshLayout'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the references to the views, so the fragment must not touch them
    // after unbind.
    target.mAutoDetectTunesListView = null;
    target.mProgressBar = null;
    target.mSwipeRefreshLayout = null;
  }
}
