/*
 * Connects MyTuuTuuCallersFragment's layout to its fields and click handlers. bind looks up each
 * view by id in source, casts it to the field's declared type and stores it on target. It then
 * attaches debounced click listeners to two no-tunes action layouts, which forward clicks to the
 * fragment's two handlers. unbind later clears the stored view fields, so the fragment no longer
 * holds those views.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomGridView;
import com.vallevel.customview.CustomTextView;

public class MyTuuTuuCallersFragment$$ViewBinder<T extends MyTuuTuuCallersFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView throws if the id is absent from source, and castView throws if the view is
    // not of the field's type. The quoted string names the field or method in that error message.
    View view;
    view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    view = finder.findRequiredView(source, R.id.gridviewMyTuuTuuCallers, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridviewMyTuuTuuCallers, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.containerNoSpecialCallers, "field 'noSpecialCallersContainer'");
    target.noSpecialCallersContainer = finder.castView(view, R.id.containerNoSpecialCallers, "field 'noSpecialCallersContainer'");
    view = finder.findRequiredView(source, R.id.containerDefaultTunePlaying, "field 'defaultToneContainer'");
    target.defaultToneContainer = finder.castView(view, R.id.containerDefaultTunePlaying, "field 'defaultToneContainer'");
    view = finder.findRequiredView(source, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
    target.NoTunesSeleted = finder.castView(view, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
    view = finder.findRequiredView(source, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    target.NoTunesSelectedSubtitle = finder.castView(view, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    view = finder.findRequiredView(source, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
    target.noTunesImageView = finder.castView(view, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
    // The two no-tunes action layouts get listeners but are not kept in fields.
    // DebouncingOnClickListener ignores further clicks until the main thread runs the re-enable
    // step it posts after each click, so one quick double tap calls the handler once.
    view = finder.findRequiredView(source, R.id.noTunesSearchLayout, "method 'OnClickShowSearchMusic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickShowSearchMusic(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.noTunesLatestMusicLayout, "method 'OnClickShowLatestMusic'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClickShowLatestMusic(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Clears only the seven view fields set in bind. The listeners attached to the two action
    // layouts stay on those views.
    target.mBottomHeaderLayout = null;
    target.mGridView = null;
    target.noSpecialCallersContainer = null;
    target.defaultToneContainer = null;
    target.NoTunesSeleted = null;
    target.NoTunesSelectedSubtitle = null;
    target.noTunesImageView = null;
  }
}
