/*
 * Copies the widgets of one My Library grid item into the fields of its row holder and releases
 * them again. bind resolves each of seven ids in the source view through the finder and casts the
 * result to the field's declared type. unbind sets the same seven fields back to null, so the
 * holder stops referring to the row's views.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

/**
 * Typed on the holder class so it can write the holder's package-private view fields directly.
 */
public class MyLibraryGridAdapter$ViewHolder$$ViewBinder<T extends MyLibraryGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required, so a layout missing any of these ids stops the bind with the
        // quoted field name in the failure, instead of leaving that field null.
        view = finder.findRequiredView(source, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
        target.gridBaseLayout = finder.castView(view, R.id.grid_item_base_layout, "field 'gridBaseLayout'");
        view = finder.findRequiredView(source, R.id.grid_item_text_tune, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.grid_item_text_tune, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.grid_item_text_album, "field 'albumTextView'");
        target.albumTextView = finder.castView(view, R.id.grid_item_text_album, "field 'albumTextView'");
        view = finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
        target.playImageView = finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
        view = finder.findRequiredView(source, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
        target.addImageView = finder.castView(view, R.id.grid_item_image_add_bottom_left, "field 'addImageView'");
        view = finder.findRequiredView(source, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
        target.backgroundImage = finder.castView(view, R.id.imgViewTrackItemImage, "field 'backgroundImage'");
        view = finder.findRequiredView(source, R.id.imgViewToneSetForAllCallers, "field 'imgViewSetForAllCallersIcon'");
        target.imgViewSetForAllCallersIcon = finder.castView(view, R.id.imgViewToneSetForAllCallers, "field 'imgViewSetForAllCallersIcon'");
    }

    @Override
    public void unbind(T target) {
        target.gridBaseLayout = null;
        target.titleTextView = null;
        target.albumTextView = null;
        target.playImageView = null;
        target.addImageView = null;
        target.backgroundImage = null;
        target.imgViewSetForAllCallersIcon = null;
    }
}
