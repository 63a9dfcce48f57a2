/*
 * Fills the spinner_title, spinner_rec_id and spinner_item_container fields of a
 * LanguageFilterSpinnerAdapter.ViewHolder from an inflated spinner row when ButterKnife.bind runs,
 * and nulls them on unbind. Each lookup is required, so a layout without one of these ids makes
 * binding fail with an error naming that field.
 */
package com.vallevel.rbt.baseline.search.searchcategoryspecific.view;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class LanguageFilterSpinnerAdapter$ViewHolder$$ViewBinder<T extends LanguageFilterSpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.spinner_title, "field 'spinner_title'");
    target.spinner_title = finder.castView(view, R.id.spinner_title, "field 'spinner_title'");
    view = finder.findRequiredView(source, R.id.spinner_rec_id, "field 'spinner_rec_id'");
    target.spinner_rec_id = finder.castView(view, R.id.spinner_rec_id, "field 'spinner_rec_id'");
    view = finder.findRequiredView(source, R.id.spinner_item_container, "field 'spinner_item_container'");
    target.spinner_item_container = finder.castView(view, R.id.spinner_item_container, "field 'spinner_item_container'");
  }

  /**
   * Nulling the fields drops the holder's references to the row's views.
   */
  @Override public void unbind(T target) {
    target.spinner_title = null;
    target.spinner_rec_id = null;
    target.spinner_item_container = null;
  }
}
