/*
 * Binds the six child views of one album list row into an AlbumAdapter ViewHolder, which runs this
 * through ButterKnife.bind in its constructor. Each view is found by id with findRequiredView and
 * cast to its field's type with castView, so a row layout that lacks one of these ids fails at
 * inflation time and not later. No listeners are set here; AlbumAdapter.getView attaches them on
 * every bind. unbind nulls the same six fields.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.view.View;
import android.widget.ImageView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.customview.CustomTextView;
import com.vallevel.rbt.baseline.ui.custom.ProgressWheelIndicator;

public class AlbumActivity$AlbumAdapter$ViewHolder$$ViewBinder<T extends com.vallevel.rbt.baseline.ui.activities.AlbumActivity.AlbumAdapter.ViewHolder> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    @SuppressWarnings("unchecked")
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.rowTitleText, "field 'title'");
        target.title = (CustomTextView) finder.castView(view, R.id.rowTitleText, "field 'title'");
        view = (View) finder.findRequiredView(source, R.id.rowSubTitleText, "field 'subTitle'");
        target.subTitle = (CustomTextView) finder.castView(view, R.id.rowSubTitleText, "field 'subTitle'");
        // The row's remove id feeds the addView field, which the adapter uses as the add/active
        // toggle icon.
        view = (View) finder.findRequiredView(source, R.id.remove, "field 'addView'");
        target.addView = (ImageView) finder.castView(view, R.id.remove, "field 'addView'");
        view = (View) finder.findRequiredView(source, R.id.play, "field 'playView'");
        target.playView = (ImageView) finder.castView(view, R.id.play, "field 'playView'");
        view = (View) finder.findRequiredView(source, R.id.previewBackGround, "field 'playViewBg'");
        target.playViewBg = (ImageView) finder.castView(view, R.id.previewBackGround, "field 'playViewBg'");
        // progressWheel is cast to the custom ProgressWheelIndicator, which the adapter shows only
        // on the playing row.
        view = (View) finder.findRequiredView(source, R.id.progressWheel, "field 'progressWheel'");
        target.progressWheel = (ProgressWheelIndicator) finder.castView(view, R.id.progressWheel, "field 'progressWheel'");
    }

    @Override 
    public void unbind(T target) {
        // Clears every field bind set, so the holder no longer references the row's views.
        target.title = null;
        target.subTitle = null;
        target.addView = null;
        target.playView = null;
        target.playViewBg = null;
        target.progressWheel = null;
    }
}
