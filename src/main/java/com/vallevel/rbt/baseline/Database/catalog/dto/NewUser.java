/*
 * Extends BaseContentUser with one more field, the long form of pricing text, read by Gson from
 * the priceinfo_long key.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NewUser extends BaseContentUser implements Serializable {

    @SerializedName(value = "priceinfo_long")
    String longPricingInfo;

    public String getLongPricingInfo() {
        return longPricingInfo;
    }

    public void setLongPricingInfo(String longPricingInfo) {
        this.longPricingInfo = longPricingInfo;
    }
}
