/*
 * Declares the cart contract. Checks and reads of the cart's contents return directly, while add,
 * remove and server fetches report through a CartEventListener or BaseLineAPICallBack instead of a
 * return value.
 */
package com.vallevel.rbt.baseline.addtocart;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartAssetDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartListDTO;
import com.vallevel.rbt.baseline.addtocart.support.CartEventListener;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;

import java.util.List;

public interface ICartManager {


    boolean isSongExistsInCartCatalog(String songId);

    void addMusicInCart(RingbackDTO ringbackDTO, CartEventListener eventListener);

    void removeMusicFromCart(RingbackDTO ringbackDTO, CartEventListener eventListener);

    /**
     * Delivers the cart's ringbacks through the callback rather than returning them, unlike
     * getAllCartSongRingback.
     */
    void getCartCatalogueRingbacks(BaseLineAPICallBack<List<RingbackDTO>> apiCallBack);

    List<CartAssetDTO> getCartCatalogueList();

    List<RingbackDTO> getAllCartSongRingback();

    void getAllCartCatalogueSongsFromAPI(BaseLineAPICallBack<CartListDTO> callBack);
}
