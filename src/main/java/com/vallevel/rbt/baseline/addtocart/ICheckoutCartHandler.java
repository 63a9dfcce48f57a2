/*
 * Single callback that receives the outcome of a cart checkout as an event.
 */
package com.vallevel.rbt.baseline.addtocart;

public interface ICheckoutCartHandler {


    void handleCartCheckoutResponse(CheckoutCartRequestEvent checkoutCartRequestEvent);
}
