/*
 * Populates an AzanRingbackViewHolder's nine view fields, including the preview control and
 * progress wheel, from the tone row layout and clears them again. bind looks up each id as a
 * required view through ButterKnife's Finder and casts it to the declared field type, and unbind
 * sets all nine fields back to null. The adapter's tone holder runs this from its constructor, and
 * its own bind then uses musicPreviewControl and downloadCount without null checks.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

public class AzanChartItemAdapter$AzanRingbackViewHolder$$ViewBinder<T extends AzanChartItemAdapter.AzanRingbackViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // gridBaseLayout is cast to RelativeLayout, so the view under grid_item_base_layout must
        // be a RelativeLayout or a subclass of it.
        target.gridBaseLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'"), R.id.grid_item_base_layout, "field 'gridBaseLayout'");
        target.trackTextView = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'"), R.id.grid_item_text_tune, "field 'trackTextView'");
        target.albumTextView = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'"), R.id.grid_item_text_album, "field 'albumTextView'");
        // musicPreviewControl is the view the adapter attaches its play and stop listener to and
        // redraws from each row's preview state.
        target.musicPreviewControl = (MusicPreviewControl) finder.castView((View) finder.findRequiredView(source, R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'"), R.id.music_preview_control_content_suggestion_item, "field 'musicPreviewControl'");
        target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'"), R.id.imgViewTrackItemImage, "field 'backgroundImage'");
        target.plusIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'plusIcon'"), R.id.grid_item_image_add_bottom_left, "field 'plusIcon'");
        target.progressWheel = (ProgressWheelIndicator) finder.castView((View) finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'"), R.id.progressWheel, "field 'progressWheel'");
        target.callerTypeImageView = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'"), R.id.imgViewToneSetForAllCallers, "field 'callerTypeImageView'");
        target.downloadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_download_count, "field 'downloadCount'"), R.id.grid_item_text_download_count, "field 'downloadCount'");
    }

    /**
     * Nulls the same nine fields bind assigned; a field added to bind needs a matching line here.
     */
    public void unbind(T target) {
        target.gridBaseLayout = null;
        target.trackTextView = null;
        target.albumTextView = null;
        target.musicPreviewControl = null;
        target.backgroundImage = null;
        target.plusIcon = null;
        target.progressWheel = null;
        target.callerTypeImageView = null;
        target.downloadCount = null;
    }
}
