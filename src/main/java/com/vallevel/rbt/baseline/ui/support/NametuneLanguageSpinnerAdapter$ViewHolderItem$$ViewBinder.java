/*
 * Fills and clears the two view fields of a NametuneLanguageSpinnerAdapter.ViewHolderItem: bind
 * looks up the title and container by id in source, casts them to TextView and RelativeLayout and
 * stores them, and unbind sets both to null.
 */
package com.vallevel.rbt.baseline.ui.support;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class NametuneLanguageSpinnerAdapter$ViewHolderItem$$ViewBinder<T extends NametuneLanguageSpinnerAdapter.ViewHolderItem> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(butterknife.ButterKnife.Finder finder, T target, Object source) {
        target.spinner_title = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(
         source, R.id.spinner_title, "field 'spinner_title'"), R.id.spinner_title, "field 'spinner_title'");
        // Both ids are required, so a row layout without a spinner_item_container cannot be bound.
        target.spinner_item_container = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(
         source, R.id.spinner_item_container, "field 'spinner_item_container'"), R.id.spinner_item_container, "field 'spinner_item_container'");
    }

    @Override
    public void unbind(T target) {
        target.spinner_title = null;
        target.spinner_item_container = null;
    }

}
