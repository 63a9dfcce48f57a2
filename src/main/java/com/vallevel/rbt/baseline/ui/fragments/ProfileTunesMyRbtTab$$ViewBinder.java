/*
 * Binds the views of a ProfileTunesMyRbtTab to its annotated fields through ButterKnife's Finder,
 * and clears those fields again in unbind. bind looks up each id with findRequiredView and casts
 * it to the field's declared type. For the two empty-state layouts it also installs a click
 * listener that forwards the tapped view to the fragment's matching handler.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

public class ProfileTunesMyRbtTab$$ViewBinder<T extends ProfileTunesMyRbtTab> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent from source, so the
    // layout inflated by the fragment must contain every id bound here. The quoted text only names
    // the field in that failure message.
    view = finder.findRequiredView(source, R.id.tvNoProfileTunesTitle, "field 'NoTunesSeleted'");
    target.NoTunesSeleted = finder.castView(view, R.id.tvNoProfileTunesTitle, "field 'NoTunesSeleted'");
    view = finder.findRequiredView(source, R.id.tvNoProfileTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    target.NoTunesSelectedSubtitle = finder.castView(view, R.id.tvNoProfileTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    view = finder.findRequiredView(source, R.id.myrbtAutoDetectProfileTunes, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.myrbtAutoDetectProfileTunes, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.container_no_tune_layoutPlaying, "field 'mContainer_No_Tune_Layout_Playing'");
    target.mContainer_No_Tune_Layout_Playing = finder.castView(view, R.id.container_no_tune_layoutPlaying, "field 'mContainer_No_Tune_Layout_Playing'");
    view = finder.findRequiredView(source, R.id.noTunesAutoLayout, "field 'mNoTunesAutoLayout' and method 'OnClickNoAutoTunes'");
    target.mNoTunesAutoLayout = finder.castView(view, R.id.noTunesAutoLayout, "field 'mNoTunesAutoLayout'");
    // DebouncingOnClickListener ignores clicks that follow an earlier one in quick succession, so
    // a double tap reaches OnClickNoAutoTunes once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickNoAutoTunes(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.noTunesLatestManualLayout, "field 'mNoTunesLatestManualLayout' and method 'OnClickNoManualTunes'");
    target.mNoTunesLatestManualLayout = finder.castView(view, R.id.noTunesLatestManualLayout, "field 'mNoTunesLatestManualLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.OnClickNoManualTunes(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listeners set in bind stay attached to the views
    // themselves.
    target.NoTunesSeleted = null;
    target.NoTunesSelectedSubtitle = null;
    target.mListView = null;
    target.mRootLayout = null;
    target.mContainer_No_Tune_Layout_Playing = null;
    target.mNoTunesAutoLayout = null;
    target.mNoTunesLatestManualLayout = null;
  }
}
