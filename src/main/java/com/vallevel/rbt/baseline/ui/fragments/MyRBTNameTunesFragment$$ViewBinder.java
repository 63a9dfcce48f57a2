/*
 * Connects MyRBTNameTunesFragment's bottom header field to its layout view and routes taps on the
 * no-tunes search area to OnClickShowSearchMusic. bind must run before the field is used, and
 * unbind clears it again.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class MyRBTNameTunesFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.MyRBTNameTunesFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    target.mBottomHeaderLayout = finder.<RelativeLayout>castView(view, R.id.bottomHeaderLayout, "field 'mBottomHeaderLayout'");
    // This view is looked up only to receive the click handler, so no field is set and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.noTunesSearchLayout, "method 'OnClickShowSearchMusic'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.OnClickShowSearchMusic(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mBottomHeaderLayout = null;
  }
}
