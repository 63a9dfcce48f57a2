/*
 * Copies the four widgets of one name-tune grid item into the fields of its row holder and clears
 * them again. bind resolves each required id in the source through the finder and casts it to the
 * field type, and unbind nulls the same four fields.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class MyRBTNameTunesGridAdapter$ViewHolder$$ViewBinder<T extends MyRBTNameTunesGridAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override 
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A layout missing any of these ids makes the lookup fail with the quoted field name
        // rather than leave the field null.
        view = finder.findRequiredView(source, R.id.textViewTitleMyRBTNameTuneGridItem, "field 'titleTextView'");
        target.titleTextView = finder.castView(view, R.id.textViewTitleMyRBTNameTuneGridItem, "field 'titleTextView'");
        view = finder.findRequiredView(source, R.id.textViewSubTitleMyRBTNameTuneGridItem, "field 'subTitleTextView'");
        target.subTitleTextView = finder.castView(view, R.id.textViewSubTitleMyRBTNameTuneGridItem, "field 'subTitleTextView'");
        view = finder.findRequiredView(source, R.id.imgViewTuneSetForAllCallersMyRBTNameTuneGridItem, "field 'imgViewSetForAllCallersIcon'");
        target.imgViewSetForAllCallersIcon = finder.castView(view, R.id.imgViewTuneSetForAllCallersMyRBTNameTuneGridItem, "field 'imgViewSetForAllCallersIcon'");
        view = finder.findRequiredView(source, R.id.grid_item_image_play_center, "field 'playImageView'");
        target.playImageView = finder.castView(view, R.id.grid_item_image_play_center, "field 'playImageView'");
    }

    /**
     * Nulls exactly the fields bind set.
     */
    @Override public void unbind(T target) {
        target.titleTextView = null;
        target.subTitleTextView = null;
        target.imgViewSetForAllCallersIcon = null;
        target.playImageView = null;
    }
}
