/*
 * Connects a ContentViewHolder to the six views of a song row. The binder looks up each view by
 * resource id in the source, casts it to the field's type and stores it in the matching field, and
 * unbind later clears the same fields. The quoted field text is the description ButterKnife puts
 * in its error when a view is missing or has the wrong type.
 */
package com.vallevel.rbt.baseline.search.searchcategory.view;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

public class SearchCategoryRecyclerAdapter$ContentViewHolder$$ViewBinder<T extends SearchCategoryRecyclerAdapter.ContentViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null, so every id here must exist in the row
   * layout; each lookup reuses the single local view before the cast.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_view_search_category_music_thumbnail, "field 'contentThumbnailImageView'");
    target.contentThumbnailImageView = finder.castView(view, R.id.img_view_search_category_music_thumbnail, "field 'contentThumbnailImageView'");
    view = finder.findRequiredView(source, R.id.img_view_search_category_plus_icon, "field 'setIconImageView'");
    target.setIconImageView = finder.castView(view, R.id.img_view_search_category_plus_icon, "field 'setIconImageView'");
    view = finder.findRequiredView(source, R.id.img_view_catalogue_addtocart_icon, "field 'addToCartImgView'");
    target.addToCartImgView = finder.castView(view, R.id.img_view_catalogue_addtocart_icon, "field 'addToCartImgView'");
    view = finder.findRequiredView(source, R.id.text_view_search_category_music_title, "field 'contentTitleTextView'");
    target.contentTitleTextView = finder.castView(view, R.id.text_view_search_category_music_title, "field 'contentTitleTextView'");
    view = finder.findRequiredView(source, R.id.text_view_search_category_music_sub_title, "field 'contentSubTitleTextView'");
    target.contentSubTitleTextView = finder.castView(view, R.id.text_view_search_category_music_sub_title, "field 'contentSubTitleTextView'");
    view = finder.findRequiredView(source, R.id.music_preview_control_search_category_music_thumbnail, "field 'musicPreviewControl'");
    target.musicPreviewControl = finder.castView(view, R.id.music_preview_control_search_category_music_thumbnail, "field 'musicPreviewControl'");
  }

  /**
   * Clears the same six fields that bind set, so the holder no longer references the row's views
   * once unbound.
   */
  @Override public void unbind(T target) {
    target.contentThumbnailImageView = null;
    target.setIconImageView = null;
    target.addToCartImgView = null;
    target.contentTitleTextView = null;
    target.contentSubTitleTextView = null;
    target.musicPreviewControl = null;
  }
}
