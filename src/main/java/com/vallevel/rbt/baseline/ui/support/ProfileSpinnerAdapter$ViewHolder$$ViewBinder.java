/*
 * Binds the three row views of a ProfileSpinnerAdapter.ViewHolder and releases them again: bind
 * looks up the title, arrow and container by id in source and casts them to TextView, ImageView
 * and RelativeLayout, and unbind sets each field back to null.
 */
package com.vallevel.rbt.baseline.ui.support;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class ProfileSpinnerAdapter$ViewHolder$$ViewBinder<T extends ProfileSpinnerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.spinner_title = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(
         source, R.id.spinner_title, "field 'spinner_title'"), R.id.spinner_title, "field 'spinner_title'");
        target.spinner_rec_id = (android.widget.ImageView) finder.castView((android.view.View) finder
        .findRequiredView(source, R.id.spinner_rec_id, "field 'spinner_rec_id'"), R.id.spinner_rec_id, "field 'spinner_rec_id'");
        target.spinner_item_container = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(
         source, R.id.spinner_item_container, "field 'spinner_item_container'"), R.id.spinner_item_container, "field 'spinner_item_container'");
    }

    @Override
    public void unbind(T target) {
        // After unbind the holder's fields are null, so it must be bound again before any row code
        // touches them.
        target.spinner_title = null;
        target.spinner_rec_id = null;
        target.spinner_item_container = null;
    }

}
