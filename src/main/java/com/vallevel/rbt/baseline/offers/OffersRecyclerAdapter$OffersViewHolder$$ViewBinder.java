/*
 * Wires the offer row's views into an OffersViewHolder and clears them again: bind looks up each
 * of the five views by id in the source and stores it in the matching field, and unbind nulls
 * those same fields.
 */
package com.vallevel.rbt.baseline.offers;

import android.view.View;

import butterknife.ButterKnife;

import com.vallevel.airtelin.hellotunes.R;

// ButterKnife finds this binder by its class name.
public class OffersRecyclerAdapter$OffersViewHolder$$ViewBinder<T extends OffersRecyclerAdapter.OffersViewHolder> implements ButterKnife.ViewBinder<T> {
@Override public void bind(ButterKnife.Finder finder, T target, Object source) {
View view;
// findRequiredView fails with the quoted field name when the layout lacks this id, so a missing
// view shows up when the row is bound rather than later.
view = finder.findRequiredView(source, R.id.view_offers_top_space, "field 'topSpace'");
// topSpace is declared as a plain View, so unlike the other fields it is stored without a cast.
target.topSpace = view;
view = finder.findRequiredView(source, R.id.txt_offer_description, "field 'offerDescription'");
target.offerDescription = finder.castView(view, R.id.txt_offer_description, "field 'offerDescription'");
view = finder.findRequiredView(source, R.id.txt_offer_price, "field 'offerPrice'");
target.offerPrice = finder.castView(view, R.id.txt_offer_price, "field 'offerPrice'");
view = finder.findRequiredView(source, R.id.txt_offer_validity, "field 'offerValidity'");
target.offerValidity = finder.castView(view, R.id.txt_offer_validity, "field 'offerValidity'");
view = finder.findRequiredView(source, R.id.txt_offer_subscribe_button, "field 'subscribeButton'");
target.subscribeButton = finder.castView(view, R.id.txt_offer_subscribe_button, "field 'subscribeButton'");
}
@Override public void unbind(T target) {
// Nulling the fields drops the holder's references to the row's view hierarchy.
target.topSpace = null;
target.offerDescription = null;
target.offerPrice = null;
target.offerValidity = null;
target.subscribeButton = null;
}
}
