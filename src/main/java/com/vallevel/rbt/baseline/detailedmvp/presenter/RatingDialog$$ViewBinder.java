/*
 * Binds RatingDialog's two text views by resource id from the given source and clears both
 * references on unbind. findRequiredView fails if either view is absent.
 */
package com.vallevel.rbt.baseline.detailedmvp.presenter;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class RatingDialog$$ViewBinder<T extends RatingDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name labels the failure message when the view is missing.
    view = finder.findRequiredView(source, R.id.no_thanks_text, "field 'no_thanks_text'");
    target.no_thanks_text = finder.castView(view, R.id.no_thanks_text, "field 'no_thanks_text'");
    view = finder.findRequiredView(source, R.id.rate_now_text, "field 'rate_now_text'");
    target.rate_now_text = finder.castView(view, R.id.rate_now_text, "field 'rate_now_text'");
  }

  @Override public void unbind(T target) {
    target.no_thanks_text = null;
    target.rate_now_text = null;
  }
}
