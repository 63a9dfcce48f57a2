/*
 * Connects the view fields of OldChildFragment to views in its inflated layout, and releases them
 * again. bind looks up each of nine ids through the ButterKnife Finder, requires every view to be
 * present, and casts it to the field's declared type. The quoted field name goes into the error
 * message if a lookup or cast fails. unbind sets the same nine fields to null, so the fields hold
 * no views between unbind and the next bind.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class OldChildFragment$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.OldChildFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // source is the root view that onCreateView passes to ButterKnife.bind(this, rootView), so
    // every id here must exist in the fragment_child layout. A missing id stops binding at that
    // line, and the fields after it stay unset.
    target.mRootLayout = finder.castView((View) finder.findRequiredView(source, R.id.root_layout, "field 'mRootLayout'"), R.id.root_layout, "field 'mRootLayout'");
    target.mGridView = finder.castView((View) finder.findRequiredView(source, R.id.gridview, "field 'mGridView'"), R.id.gridview, "field 'mGridView'");
    target.mBannerFlipper = finder.castView((View) finder.findRequiredView(source, R.id.viewFlipper, "field 'mBannerFlipper'"), R.id.viewFlipper, "field 'mBannerFlipper'");
    target.mScrollView = finder.castView((View) finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'"), R.id.scrollView, "field 'mScrollView'");
    target.mEmptyTextView = finder.castView((View) finder.findRequiredView(source, R.id.error_view, "field 'mEmptyTextView'"), R.id.error_view, "field 'mEmptyTextView'");
    target.mPaginationProgressBar = finder.castView((View) finder.findRequiredView(source, R.id.paginationProgress, "field 'mPaginationProgressBar'"), R.id.paginationProgress, "field 'mPaginationProgressBar'");
    target.viewFlipperLayout = finder.castView((View) finder.findRequiredView(source, R.id.viewFlipperLayout, "field 'viewFlipperLayout'"), R.id.viewFlipperLayout, "field 'viewFlipperLayout'");
    target.progressBarLayout = finder.castView((View) finder.findRequiredView(source, R.id.layoutProgressChildFragment, "field 'progressBarLayout'"), R.id.layoutProgressChildFragment, "field 'progressBarLayout'");
    target.progressBar = finder.castView((View) finder.findRequiredView(source, R.id.progressBarChildFragment, "field 'progressBar'"), R.id.progressBarChildFragment, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the references lets the old view hierarchy be collected while the fragment object
    // itself stays alive.
    target.mRootLayout = null;
    target.mGridView = null;
    target.mBannerFlipper = null;
    target.mScrollView = null;
    target.mEmptyTextView = null;
    target.mPaginationProgressBar = null;
    target.viewFlipperLayout = null;
    target.progressBarLayout = null;
    target.progressBar = null;
  }
}
