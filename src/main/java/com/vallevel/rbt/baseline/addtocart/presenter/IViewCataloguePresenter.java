/*
 * Declares three calls a catalogue screen makes on its presenter.
 */
package com.vallevel.rbt.baseline.addtocart.presenter;

public interface IViewCataloguePresenter {

    void onClickAllCallerButton();

    void onClickSpecialCallerButton();

    void getPricingDetailsToCart();


}
