/*
 * Populates an AzanRingbackStationViewHolder's five view fields from its row layout and clears
 * them again. bind resolves each id as a required view through ButterKnife's Finder and casts it
 * to the field's type. unbind nulls the same five fields, so an unbound holder keeps no view
 * references.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class AzanChartItemAdapter$AzanRingbackStationViewHolder$$ViewBinder<T extends AzanChartItemAdapter.AzanRingbackStationViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        target.trackTextView = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'"), R.id.grid_item_text_tune, "field 'trackTextView'");
        // albumTextView is the one field beyond the chart holder's set, so the layout this holder
        // is built from must contain grid_item_text_album or binding fails.
        target.albumTextView = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'"), R.id.grid_item_text_album, "field 'albumTextView'");
        target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'"), R.id.imgViewTrackItemImage, "field 'backgroundImage'");
        target.plusIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'plusIcon'"), R.id.grid_item_image_add_bottom_left, "field 'plusIcon'");
        target.downloadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_download_count, "field 'downloadCount'"), R.id.grid_item_text_download_count, "field 'downloadCount'");
    }

    /**
     * Nulls exactly the fields bind assigned; a field added to bind needs a matching line here.
     */
    public void unbind(T target) {
        target.trackTextView = null;
        target.albumTextView = null;
        target.backgroundImage = null;
        target.plusIcon = null;
        target.downloadCount = null;
    }
}
