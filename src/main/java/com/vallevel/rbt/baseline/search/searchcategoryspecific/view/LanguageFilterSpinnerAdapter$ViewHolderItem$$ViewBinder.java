/*
 * Fills the spinner_title and spinner_item_container fields of a
 * LanguageFilterSpinnerAdapter.ViewHolderItem from an inflated view when ButterKnife.bind runs.
 * Both lookups are required, so a missing id makes binding fail, and unbind nulls both fields
 * again.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.view;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class LanguageFilterSpinnerAdapter$ViewHolderItem$$ViewBinder<T extends LanguageFilterSpinnerAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_title, "field 'spinner_title'");
    target.spinner_title = finder.castView(view, R.id.spinner_title, "field 'spinner_title'");
    view = finder.findRequiredView(source, R.id.spinner_item_container, "field 'spinner_item_container'");
    target.spinner_item_container = finder.castView(view, R.id.spinner_item_container, "field 'spinner_item_container'");
  }

  @Override public void unbind(T target) {
    target.spinner_title = null;
    target.spinner_item_container = null;
  }
}
