/*
 * Binds ChildFragment's five views by looking each up by id in the source and assigning it, cast,
 * to the matching package-level field. unbind clears those same fields.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class ChildFragment$$ViewBinder<T extends ChildFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up with findRequiredView, so each one must exist in the source. The quoted
   * field name only labels a failed lookup, and castView converts the view to the type of the
   * target field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'");
    target.mRootLayout = finder.castView(view, R.id.root_layout, "field 'mRootLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.error_view, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.error_view, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.layoutProgressChildFragment, "field 'progressBarLayout'");
    target.progressBarLayout = finder.castView(view, R.id.layoutProgressChildFragment, "field 'progressBarLayout'");
    view = finder.findRequiredView(source, R.id.progressBarChildFragment, "field 'progressBar'");
    target.progressBar = finder.castView(view, R.id.progressBarChildFragment, "field 'progressBar'");
  }

  /**
   * Clears the same five fields that bind set, so the fragment keeps no view references after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.mRootLayout = null;
    target.mRecyclerView = null;
    target.mEmptyTextView = null;
    target.progressBarLayout = null;
    target.progressBar = null;
  }
}
