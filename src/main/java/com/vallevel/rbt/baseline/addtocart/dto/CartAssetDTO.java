/*
 * One cart entry as the server describes it: asset id, cart entry id, type and subtype, mapped
 * from the JSON keys of the same names.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;

public class CartAssetDTO {

    @SerializedName("asset_id")
    public String asset_id;
    @SerializedName("cart_asset_id")
    public int cart_asset_id;
    @SerializedName("type")
    public String type;
    @SerializedName("subtype")
    public RingbackDTO.SubType subtype;

    /**
     * Not annotated and without accessors; code such as CartListDTO.getAllRingbacks reads it
     * directly and skips entries where it is null.
     */
    public RingbackDTO ringbackDTO;


    public String getAsset_id() {
        return asset_id;
    }
    public int getCart_asset_id() {
        return cart_asset_id;
    }
    public RingbackDTO.SubType getSubtype() {
        return subtype;
    }
    public String getType() {
        return type;
    }
    public void setAsset_id(String asset_id) {
        this.asset_id = asset_id;
    }
    public void setCart_asset_id(int cart_asset_id) {
        this.cart_asset_id = cart_asset_id;
    }
    public void setSubtype(RingbackDTO.SubType subtype) {
        this.subtype = subtype;
    }
    public void setType(String type) {
        this.type = type;
    }



}
