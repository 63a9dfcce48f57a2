/*
 * Copies the view with id textViewTag into a TagSuggestionsRecyclerAdapter.TagViewHolder's
 * tagTitle field when ButterKnife.bind is called on that holder, and clears the field again on
 * unbind.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class TagSuggestionsRecyclerAdapter$TagViewHolder$$ViewBinder<T extends TagSuggestionsRecyclerAdapter.TagViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming field 'tagTitle' if the inflated row has no
    // textViewTag view.
    view = finder.findRequiredView(source, R.id.textViewTag, "field 'tagTitle'");
    target.tagTitle = finder.castView(view, R.id.textViewTag, "field 'tagTitle'");
  }

  @Override public void unbind(T target) {
    target.tagTitle = null;
  }
}
