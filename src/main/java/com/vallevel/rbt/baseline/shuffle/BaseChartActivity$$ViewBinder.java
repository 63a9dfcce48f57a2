/*
 * Fills the five view fields of a BaseChartActivity from its layout and later clears them. bind
 * looks up each id through the ButterKnife finder, which fails when a view is absent, and then
 * casts the view to the field's type. unbind nulls the same fields so the views can be released.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomScrollView;
import com.vallevel.customview.CustomTextView;

public class BaseChartActivity$$ViewBinder<T extends BaseChartActivity>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Every id must exist in the layout given as source; the message string names the field in any
   * error.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler_chart, "field 'mChartRecycler'");
    target.mChartRecycler = finder.castView(view, R.id.recycler_chart, "field 'mChartRecycler'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.back, "field 'backBtn'");
    target.backBtn = finder.castView(view, R.id.back, "field 'backBtn'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'paginationProgressBar'");
    target.paginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'paginationProgressBar'");
  }

  /**
   * Sets each bound field back to null, so code that reads these fields after unbind sees null.
   */
  @Override public void unbind(T target) {
    target.mChartRecycler = null;
    target.mActionBarTitle = null;
    target.backBtn = null;
    target.mScrollView = null;
    target.paginationProgressBar = null;
  }
}
