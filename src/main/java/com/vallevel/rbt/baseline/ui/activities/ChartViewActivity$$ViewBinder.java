/*
 * Looks up each view the chart screen needs in the given source, casts it into the matching field
 * of ChartViewActivity, and hooks up two click handlers; unbind later clears those fields. The
 * base binder runs first in both directions, so fields declared by BaseRadioActivity are set, and
 * later cleared, before the ones here. Every lookup is required, so a layout missing one of these
 * ids makes bind fail instead of leaving a null field. The quoted text names the field or method
 * in that failure message.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.audioplayer.BaseRadioActivity$$ViewBinder;

public class ChartViewActivity$$ViewBinder<T extends ChartViewActivity> extends BaseRadioActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.gridview, "field 'mGridView'");
    target.mGridView = finder.castView(view, R.id.gridview, "field 'mGridView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.error_view, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    target.mPaginationProgressBar = finder.castView(view, R.id.paginationProgressBar, "field 'mPaginationProgressBar'");
    view = finder.findRequiredView(source, R.id.action_bar_title, "field 'mActionBarTitle'");
    target.mActionBarTitle = finder.castView(view, R.id.action_bar_title, "field 'mActionBarTitle'");
    view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
    target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
    view = finder.findRequiredView(source, R.id.play_all, "field 'mActionBarPlayBtn' and method 'onClickPlayAll'");
    target.mActionBarPlayBtn = finder.castView(view, R.id.play_all, "field 'mActionBarPlayBtn'");
    // The play_all view is both stored and clickable. The debouncing wrapper drops a click that
    // arrives while an earlier one is still being handled, and forwards the rest to
    // onClickPlayAll.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClickPlayAll();
      }
    });
    // The back view is looked up only to attach its click, so no field holds it and unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    super.unbind(target);

    // Only the six fields set in bind are nulled here, so after unbind the activity holds none of
    // these view references.
    target.mGridView = null;
    target.mEmptyTextView = null;
    target.mPaginationProgressBar = null;
    target.mActionBarTitle = null;
    target.mScrollView = null;
    target.mActionBarPlayBtn = null;
  }
}
