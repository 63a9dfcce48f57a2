/*
 * Connects the four views of the offers list layout to OffersListActivity's fields and releases
 * them again. bind looks up each view by id with findRequiredView, which reports the quoted field
 * name if the view is missing, and casts it to the field's type. unbind sets the same four fields
 * back to null.
 */
package com.vallevel.rbt.baseline.offers;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

public class OffersListActivity$$ViewBinder<T extends OffersListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_offer_close, "field 'mCloseButton'");
    target.mCloseButton = finder.castView(view, R.id.img_offer_close, "field 'mCloseButton'");
    view = finder.findRequiredView(source, R.id.recycler_offers, "field 'mOffersRecycler'");
    target.mOffersRecycler = finder.castView(view, R.id.recycler_offers, "field 'mOffersRecycler'");
    view = finder.findRequiredView(source, R.id.linear_offers_empty_message, "field 'noOffersLayout'");
    target.noOffersLayout = finder.castView(view, R.id.linear_offers_empty_message, "field 'noOffersLayout'");
    view = finder.findRequiredView(source, R.id.txt_offer_ok_btn, "field 'noResultsOKButton'");
    target.noResultsOKButton = finder.castView(view, R.id.txt_offer_ok_btn, "field 'noResultsOKButton'");
  }

  /**
   * Nulling the fields stops the activity from holding references to the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mCloseButton = null;
    target.mOffersRecycler = null;
    target.noOffersLayout = null;
    target.noResultsOKButton = null;
  }
}
