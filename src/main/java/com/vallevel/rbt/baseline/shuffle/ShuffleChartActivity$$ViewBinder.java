package com.vallevel.rbt.baseline.shuffle;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

/**
 * Binds the shuffle activity's action bar title and back button.
 */
public class ShuffleChartActivity$$ViewBinder<T extends ShuffleChartActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both ids are the app's R ids (the back id is written in full); both must resolve to views
    // in activity_shuffle_charts.
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, com.vallevel.airtelin.hellotunes.R.id.back, "field 'backBtn'");
    target.backBtn = finder.castView(view, com.vallevel.airtelin.hellotunes.R.id.back, "field 'backBtn'");
  }

  /**
   * Clears the bound fields when the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.mActionBarTitle = null;
    target.backBtn = null;
  }
}
