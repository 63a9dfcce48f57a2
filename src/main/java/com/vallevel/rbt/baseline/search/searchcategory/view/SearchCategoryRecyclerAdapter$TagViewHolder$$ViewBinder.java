/*
 * Connects a TagViewHolder to its title text and thumbnail image. The binder finds each view by id
 * in the source, casts it to the field's type and stores it, and unbind clears both fields. A
 * missing id makes binding fail, so the tag row layout must contain both.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class SearchCategoryRecyclerAdapter$TagViewHolder$$ViewBinder<T extends SearchCategoryRecyclerAdapter.TagViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up one at a time through the shared local view before each is cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_view_search_category_tag_title, "field 'headerTextView'");
    target.headerTextView = finder.castView(view, R.id.text_view_search_category_tag_title, "field 'headerTextView'");
    view = finder.findRequiredView(source, R.id.img_view_search_category_tag_thumbnail, "field 'tagThumbnail'");
    target.tagThumbnail = finder.castView(view, R.id.img_view_search_category_tag_thumbnail, "field 'tagThumbnail'");
  }

  @Override public void unbind(T target) {
    target.headerTextView = null;
    target.tagThumbnail = null;
  }
}
