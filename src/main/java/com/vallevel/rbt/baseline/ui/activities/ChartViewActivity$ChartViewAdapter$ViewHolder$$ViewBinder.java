/*
 * Binds the ten child views of one chart grid row into a ChartViewAdapter.ViewHolder, and clears
 * them again in unbind. The ViewHolder constructor hands the inflated row to ButterKnife, which
 * uses this class to fill each field by id. Every lookup is required, so a row layout missing any
 * of these ids fails at bind time instead of producing a holder with a null view. The quoted text
 * names the field in that failure message.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class ChartViewActivity$ChartViewAdapter$ViewHolder$$ViewBinder<T extends ChartViewActivity.ChartViewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'");
    target.trackTextView = finder.castView(view, R.id.grid_item_text_tune, "field 'trackTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
    target.albumTextView = finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
    // The play control is found under the suggestion-item preview id and cast to the field's type,
    // MusicPreviewControl. The cast therefore checks that the row layout uses that view class at
    // this id.
    view = finder.findRequiredView(source, R.id.music_preview_control_content_suggestion_item, "field 'playImageView'");
    target.playImageView = finder.castView(view, R.id.music_preview_control_content_suggestion_item, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    target.addImageView = finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    target.callerTypeImageView = finder.castView(view, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    view = finder.findRequiredView(source, R.id.addtocart_img, "field 'addToCartImg'");
    target.addToCartImg = finder.castView(view, R.id.addtocart_img, "field 'addToCartImg'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    view = finder.findRequiredView(source, R.id.grid_item_text_download_count, "field 'downloadCount'");
    target.downloadCount = finder.castView(view, R.id.grid_item_text_download_count, "field 'downloadCount'");
    view = finder.findRequiredView(source, R.id.layout_addtocart, "field 'layoutAddToCart'");
    target.layoutAddToCart = finder.castView(view, R.id.layout_addtocart, "field 'layoutAddToCart'");
  }

  /**
   * This binder has no parent binder to call, so it nulls all ten row fields itself.
   */
  @Override public void unbind(T target) {
    target.trackTextView = null;
    target.albumTextView = null;
    target.playImageView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.callerTypeImageView = null;
    target.addToCartImg = null;
    target.progressWheel = null;
    target.downloadCount = null;
    target.layoutAddToCart = null;
  }
}
