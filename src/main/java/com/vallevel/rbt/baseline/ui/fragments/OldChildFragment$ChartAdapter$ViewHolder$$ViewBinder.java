/*
 * Connects the nine view fields of a grid cell's ViewHolder to the views inside one inflated grid
 * item. The ViewHolder constructor calls ButterKnife.bind(this, convertView), which reaches bind
 * with the item view as source. Each id is looked up as required and cast to the field's type,
 * with the quoted field name used in the failure message. ChartAdapter.getView keeps the holder as
 * the view's tag and reuses it for recycled cells, so bind runs once per inflated cell rather than
 * once per getView call. unbind nulls the same fields.
 */
package com.vallevel.rbt.baseline.ui.fragments;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class OldChildFragment$ChartAdapter$ViewHolder$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.fragments.OldChildFragment.ChartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each of these ids must be present in the item layout passed to ChartAdapter
    // (R.layout.grid_item), or inflating a new cell fails here.
    target.gridBaseLayout = finder.castView((View) finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'"), R.id.grid_item_base_layout, "field 'gridBaseLayout'");
    target.trackTextView = finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'"), R.id.grid_item_text_tune, "field 'trackTextView'");
    target.albumTextView = finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'"), R.id.grid_item_text_album, "field 'albumTextView'");
    target.playImageView = finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'"), R.id.grid_item_image_play_center, "field 'playImageView'");
    target.backgroundImage = finder.castView((View) finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'"), R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    target.addImageView = finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'"), R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    target.progressWheel = finder.castView((View) finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'"), R.id.progressWheel, "field 'progressWheel'");
    target.callerTypeImageView = finder.castView((View) finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'"), R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    target.downloadCount = finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_download_count, "field 'downloadCount'"), R.id.grid_item_text_download_count, "field 'downloadCount'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, in the same order.
    target.gridBaseLayout = null;
    target.trackTextView = null;
    target.albumTextView = null;
    target.playImageView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.progressWheel = null;
    target.callerTypeImageView = null;
    target.downloadCount = null;
  }
}
