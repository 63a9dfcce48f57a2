/*
 * Groups three view-side contracts for the add-to-cart flow. One loads, adds and deletes cart
 * items as RingbackDTOs, one shows the add-to-cart dialog, the success message and the coach mark,
 * and one drives a catalogue screen with toasts, progress, dialogs, pricing text and a contact
 * picker.
 */
package com.vallevel.rbt.baseline.addtocart.view;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.customdialog.AddToCartListener;

public interface IAddToCartView {

    public interface IGetCatalogueItems {
        public void getAddToCartItems();

        public void deleteItemAddToCart(RingbackDTO ringbackDTO);

        public void addItemToAddToCart(RingbackDTO ringbackDTO);
    }


    public interface IAddToCartShowDialog {
        public void showAddToCartDialog(AddToCartListener cartListener);

        public void showSuccessfullyAddedToCart();

        public void showAddToCartCoachMark();
    }

    public interface IViewCatalogueView
    {
        void showToast(String s);

        void showProgress();

        void hideProgress();

        void showDialog(String dialogTitle, String dialogContentMessage, String positiveButton, String negativeButton);

        void setPricingInfoLayout(String formattedSelectedPrice, String currency, boolean showAdvanceBookingInfo);

        void startContactPickingActivity();
    }

}
