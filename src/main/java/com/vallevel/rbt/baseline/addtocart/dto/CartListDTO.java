/*
 * Holds a cart fetched from the server, with its id, creation and expiration times and entries. It
 * looks entries up by song id, compared as strings against asset ids, so "0042" and "42" differ.
 * deleteCartItem edits the list in place, so later lookups no longer see the removed entry.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CartListDTO {

    private static final String TAG = CartListDTO.class.getSimpleName();
    @SerializedName("cart_id")
    public int cart_id;

    @SerializedName("creation_time")
    public String creation_time;

    @SerializedName("expiration_time")
    public String expiration_time;

    @SerializedName("cart_assets")
    public List<CartAssetDTO> cart_assetsList = null;


    /**
     * Replaces the null field initializer with an empty list. Gson calls a no-argument constructor
     * when one exists, so a response without "cart_assets" still leaves an empty list.
     */
    public CartListDTO() {
        this.cart_assetsList = new ArrayList<>();
    }

    /**
     * Removes only the first entry whose asset id equals songId and returns true; a null or empty
     * list, or no match, returns false. Null entries and entries without an asset id are skipped.
     * songId must not be null.
     */
    public boolean deleteCartItem(String songId) {
        boolean isAssetRemoved = false;
        if (cart_assetsList != null && cart_assetsList.size() > 0) {
            int i=0;
            // Removal goes through the iterator to avoid a ConcurrentModificationException.
            for (Iterator<CartAssetDTO> iterator = cart_assetsList.iterator(); iterator.hasNext();) {
                CartAssetDTO cartAssetDTO = iterator.next();
                if (cartAssetDTO != null && cartAssetDTO.getAsset_id() != null) {
                    if (songId.contentEquals("" + cartAssetDTO.getAsset_id())) {
                        iterator.remove();
                        isAssetRemoved = true;
                        break;
                    }

                }
                i++;
            }
        }
        return isAssetRemoved;
    }

    /**
     * Collects each entry's attached RingbackDTO in list order, skipping entries without one; for
     * three entries where the second has none, the result has two items. An empty cart yields a
     * new empty list.
     */
    public List<RingbackDTO> getAllRingbacks() {
        List<RingbackDTO> ringbackDTOList = new ArrayList<>();
        if (cart_assetsList != null && cart_assetsList.size() > 0) {
            for (int i = 0; i < cart_assetsList.size(); i++) {
                CartAssetDTO cartAssetDTO = cart_assetsList.get(i);
                RingbackDTO ringbackDTO = cartAssetDTO.ringbackDTO;
                if (ringbackDTO != null) {
                    ringbackDTOList.add(ringbackDTO);
                }
            }
        }
        return ringbackDTOList;
    }

    /**
     * Returns the cart_asset_id of the first entry matching songId, or null if none matches. The
     * list and its entries must be non-null here, as they are read without a check.
     */
    public Integer getCartAssetIdForSongId(String songId) {
        Integer cart_Asset_Id = null;
        for (int i = 0; i < cart_assetsList.size(); i++) {
            CartAssetDTO cartAssetDTO = cart_assetsList.get(i);
            if (cartAssetDTO.getAsset_id() != null) {
                if (songId.contentEquals("" + cartAssetDTO.getAsset_id())) {
                    cart_Asset_Id = cartAssetDTO.cart_asset_id;
                    break;
                }
            }

        }
        return cart_Asset_Id;
    }

    public List<CartAssetDTO> getCart_assetsList() {
        return cart_assetsList;
    }

    public int getCart_id() {
        return cart_id;
    }

    public String getCreation_time() {
        return creation_time;
    }

    public String getExpiration_time() {
        return expiration_time;
    }

    public void setCart_assetsList(List<CartAssetDTO> cart_assetsList) {
        this.cart_assetsList = cart_assetsList;
    }

    public void setCart_id(int cart_id) {
        this.cart_id = cart_id;
    }

    public void setCreation_time(String creation_time) {
        this.creation_time = creation_time;
    }

    public void setExpiration_time(String expiration_time) {
        this.expiration_time = expiration_time;
    }
}
