/*
 * Wires the fragment's view fields to the views in its inflated layout. bind finds each required
 * view by resource id in the source and casts it to the type of its field. unbind sets the same
 * five fields back to null, so both methods must change together whenever a bound field is added
 * or removed.
 */
package com.vallevel.rbt.baseline.myrbt;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class TabMyRBTFragment$$ViewBinder<T extends TabMyRBTFragment> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		// The quoted field text only describes the field in the error raised when the id is
		// missing from the layout.
		view = finder.findRequiredView(source, R.id.myRbtRecyclerView, "field 'myRbtRecyclerView'");
		target.myRbtRecyclerView = finder.castView(view, R.id.myRbtRecyclerView, "field 'myRbtRecyclerView'");
		view = finder.findRequiredView(source, R.id.progressBar_layout, "field 'progressBarLayout'");
		target.progressBarLayout = finder.castView(view, R.id.progressBar_layout, "field 'progressBarLayout'");
		view = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
		target.progressBar = finder.castView(view, R.id.progressBar, "field 'progressBar'");
		view = finder.findRequiredView(source, R.id.linear_tab_myrbt_unsubscription_button, "field 'unSubButton'");
		target.unSubButton = finder.castView(view, R.id.linear_tab_myrbt_unsubscription_button, "field 'unSubButton'");
		view = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
		target.mSwipeRefreshLayout = finder.castView(view, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
	}

	@Override public void unbind(T target) {
		// Clearing these references lets the old view hierarchy be released while the fragment
		// instance lives on.
		target.myRbtRecyclerView = null;
		target.progressBarLayout = null;
		target.progressBar = null;
		target.unSubButton = null;
		target.mSwipeRefreshLayout = null;
	}
}
