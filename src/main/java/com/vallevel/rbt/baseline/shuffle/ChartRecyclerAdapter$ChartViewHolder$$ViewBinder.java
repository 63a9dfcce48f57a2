/*
 * Fills the ten view fields of one chart grid item holder from the item view and clears them
 * again. bind resolves each id through the ButterKnife finder, which fails when a view is missing,
 * and casts it to the declared field type. This leaves the holder's fields ready before the
 * adapter binds data; unbind nulls them.
 */
package com.vallevel.rbt.baseline.shuffle;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

public class ChartRecyclerAdapter$ChartViewHolder$$ViewBinder<T extends ChartRecyclerAdapter.ChartViewHolder>
    implements ButterKnife.ViewBinder<T> {
  /**
   * source is the inflated item view, and every id here must be present in it or binding the
   * holder fails.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'base'");
    target.base = finder.castView(view, R.id.grid_item_base_layout, "field 'base'");
    view = finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'");
    target.trackTextView = finder.castView(view, R.id.grid_item_text_tune, "field 'trackTextView'");
    view = finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
    target.albumTextView = finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
    // The field is typed MusicPreviewControl, so the view under this id must be one or the cast
    // fails.
    view = finder.findRequiredView(source, R.id.music_preview_control_content_suggestion_item, "field 'playImageView'");
    target.playImageView = finder.castView(view, R.id.music_preview_control_content_suggestion_item, "field 'playImageView'");
    view = finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    target.backgroundImage = finder.castView(view, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
    view = finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    target.addImageView = finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
    view = finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    target.callerTypeImageView = finder.castView(view, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
    view = finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
    target.progressWheel = finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    // The song count view is stored in the field named size, which the adapter fills for station
    // items.
    view = finder.findRequiredView(source, R.id.txt_chart_song_count, "field 'size'");
    target.size = finder.castView(view, R.id.txt_chart_song_count, "field 'size'");
    // Download count text, which the adapter shows or hides for each item.
    view = finder.findRequiredView(source, R.id.grid_item_text_download_count, "field 'downloadCount'");
    target.downloadCount = finder.castView(view, R.id.grid_item_text_download_count, "field 'downloadCount'");
  }

  /**
   * Nulls all ten fields; the holder must not be bound to data after this.
   */
  @Override public void unbind(T target) {
    target.base = null;
    target.trackTextView = null;
    target.albumTextView = null;
    target.playImageView = null;
    target.backgroundImage = null;
    target.addImageView = null;
    target.callerTypeImageView = null;
    target.progressWheel = null;
    target.size = null;
    target.downloadCount = null;
  }
}
