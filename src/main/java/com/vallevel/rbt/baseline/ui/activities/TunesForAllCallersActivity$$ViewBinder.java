/*
 * Binds TunesForAllCallersActivity's grid and back button from source, throwing with the quoted
 * description if either id is missing or of the wrong type. The back button's clicks are routed to
 * OnBackButtonClicked through a debouncing listener. unbind nulls both fields but leaves the
 * listener on the view.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.vallevel.airtelin.hellotunes.R;

public class TunesForAllCallersActivity$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.TunesForAllCallersActivity> implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.gridviewViewTunesForAll, "field 'gridview'");
		target.gridview = finder.castView(view, R.id.gridviewViewTunesForAll, "field 'gridview'");
		view = finder.findRequiredView(source, R.id.back, "field 'backButton' and method 'OnBackButtonClicked'");
		target.backButton = finder.castView(view, R.id.back, "field 'backButton'");
		// The debouncing listener drops a second tap that lands before the first has been
		// re-enabled, so finish is not reached twice from one double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.OnBackButtonClicked(view);
			}
		});
	}

	@Override
	public void unbind(T target) {
		target.gridview = null;
		target.backButton = null;
	}
}
