/*
 * Connects a HeaderViewHolder to its label and "more" views. The binder finds each by id in the
 * source, casts it to the field's type and stores it, and unbind clears both fields. Each lookup
 * fails if its view is absent, so any layout bound through this holder needs both ids.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class SearchCategoryRecyclerAdapter$HeaderViewHolder$$ViewBinder<T extends SearchCategoryRecyclerAdapter.HeaderViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * The quoted text names the field in the error raised for a missing or wrongly typed view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_search_category_header_item_label, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.text_view_search_category_header_item_label, "field 'headerTextView'");
    view = finder.findRequiredView(source, R.id.text_view_search_category_header_item_more, "field 'moreTextView'");
    target.moreTextView = finder.castView(view, R.id.text_view_search_category_header_item_more, "field 'moreTextView'");
  }

  @Override public void unbind(T target) {
    target.headerTextView = null;
    target.moreTextView = null;
  }
}
