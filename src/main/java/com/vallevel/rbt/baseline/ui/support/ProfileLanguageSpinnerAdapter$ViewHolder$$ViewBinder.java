/*
 * Binds and unbinds the title, arrow icon and container fields of a
 * ProfileLanguageSpinnerAdapter.ViewHolder: bind finds each required view by id in source and
 * casts it to the field's declared type, and unbind nulls all three.
 */
package com.vallevel.rbt.baseline.ui.support;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class ProfileLanguageSpinnerAdapter$ViewHolder$$ViewBinder<T extends ProfileLanguageSpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.spinner_title = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(
         source, R.id.spinner_title, "field 'spinner_title'"), R.id.spinner_title, "field 'spinner_title'");
        // A missing spinner_rec_id, or one that is not an ImageView, makes the bind fail with the
        // field named in the error.
        target.spinner_rec_id = (android.widget.ImageView) finder.castView((android.view.View) finder
        .findRequiredView(source, R.id.spinner_rec_id, "field 'spinner_rec_id'"), R.id.spinner_rec_id, "field 'spinner_rec_id'");
        target.spinner_item_container = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(
         source, R.id.spinner_item_container, "field 'spinner_item_container'"), R.id.spinner_item_container, "field 'spinner_item_container'");
    }

    @Override
    public void unbind(T target) {
        target.spinner_title = null;
        target.spinner_rec_id = null;
        target.spinner_item_container = null;
    }

}
