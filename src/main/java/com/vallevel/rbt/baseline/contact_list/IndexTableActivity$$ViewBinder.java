/*
 * Binds the contact picker's add button, cancel button and search field by layout id, failing with
 * the field name when a required view is missing.
 */
package com.vallevel.rbt.baseline.contact_list;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class IndexTableActivity$$ViewBinder<T extends IndexTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_contact, "field 'AddContact'");
    target.AddContact = finder.castView(view, R.id.add_contact, "field 'AddContact'");
    view = finder.findRequiredView(source, R.id.cancel_contact, "field 'CancelContact'");
    target.CancelContact = finder.castView(view, R.id.cancel_contact, "field 'CancelContact'");
    view = finder.findRequiredView(source, R.id.edit_text_search_category, "field 'searchText'");
    target.searchText = finder.castView(view, R.id.edit_text_search_category, "field 'searchText'");
  }

  /**
   * Nulls the three fields so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.AddContact = null;
    target.CancelContact = null;
    target.searchText = null;
  }
}
