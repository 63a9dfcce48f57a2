/*
 * Callback contract for cart changes, reporting either an error message or the cart item that was
 * added or removed.
 */
package com.vallevel.rbt.baseline.addtocart.support;

import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;

public interface CartEventListener
{
    public void onCartModificationError(String errorMessage);

    public void onItemAddedInCart(CartAssetDTO cartAssetDTO);

    public void onItemRemovedFromCart(CartAssetDTO cartAssetDTO);
}
