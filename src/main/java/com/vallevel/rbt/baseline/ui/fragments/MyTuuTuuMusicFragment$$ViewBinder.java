/*
 * Connects MyTuuTuuMusicFragment's layout to its fields and click handlers. bind finds each view
 * by id in source, casts it to the field's type and stores it on target. It then gives the two
 * no-tunes action layouts debounced listeners that call the fragment's search and latest-music
 * handlers. unbind clears the stored view fields again.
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

public class MyTuuTuuMusicFragment$$ViewBinder<T extends MyTuuTuuMusicFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not in source, and castView throws when the view has
    // a different type. The quoted field or method name appears in that error message.
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = finder.castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    view = finder.findRequiredView(source, R.id.containerNoTunes, "field 'noTunesContainer'");
    target.noTunesContainer = finder.castView(view, R.id.containerNoTunes, "field 'noTunesContainer'");
    view = finder.findRequiredView(source, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
    target.NoTunesSeleted = finder.castView(view, R.id.tvNoTunesTitle, "field 'NoTunesSeleted'");
    view = finder.findRequiredView(source, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    target.NoTunesSelectedSubtitle = finder.castView(view, R.id.tvNoTunesSubTitle, "field 'NoTunesSelectedSubtitle'");
    view = finder.findRequiredView(source, R.id.gridviewMyTuutuuMusicLibrary, "field 'gridview'");
    target.gridview = finder.castView(view, R.id.gridviewMyTuutuuMusicLibrary, "field 'gridview'");
    view = finder.findRequiredView(source, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
    target.noTunesImageView = finder.castView(view, R.id.imgViewMainNoTunes, "field 'noTunesImageView'");
    // The action layouts are not stored. DebouncingOnClickListener ignores further clicks until
    // the main thread runs the re-enable step posted after each click, so a quick double tap calls
    // the handler once.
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
    // Clears the seven fields set in bind. The click listeners stay attached to their views.
    target.mRootLayout = null;
    target.mBottomHeaderLayout = null;
    target.noTunesContainer = null;
    target.NoTunesSeleted = null;
    target.NoTunesSelectedSubtitle = null;
    target.gridview = null;
    target.noTunesImageView = null;
  }
}
