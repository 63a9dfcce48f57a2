/*
 * Populates an AzanChartViewHolder's four view fields from its row layout and clears them again.
 * bind looks each id up through ButterKnife's Finder as a required view and casts it to the
 * field's type. unbind sets the same four fields back to null so the holder no longer refers to
 * those views.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;

public class AzanChartItemAdapter$AzanChartViewHolder$$ViewBinder<T extends AzanChartItemAdapter.AzanChartViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The quoted field description is only used in the message ButterKnife reports when the id
        // is missing or the view has the wrong type.
        target.trackTextView = (CustomTextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'trackTextView'"), R.id.grid_item_text_tune, "field 'trackTextView'");
        target.backgroundImage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'"), R.id.imgViewTrackItemImage, "field 'backgroundImage'");
        target.plusIcon = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'plusIcon'"), R.id.grid_item_image_add_bottom_left, "field 'plusIcon'");
        target.downloadCount = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.grid_item_text_download_count, "field 'downloadCount'"), R.id.grid_item_text_download_count, "field 'downloadCount'");
    }

    public void unbind(T target) {
        target.trackTextView = null;
        target.backgroundImage = null;
        target.plusIcon = null;
        target.downloadCount = null;
    }
}
