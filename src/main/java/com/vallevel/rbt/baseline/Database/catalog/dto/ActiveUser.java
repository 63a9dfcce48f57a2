/*
 * Adds a long-form pricing text to BaseContentUser, which Gson binds from the JSON key
 * priceinfo_long. The class is also Serializable.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActiveUser extends BaseContentUser implements Serializable {

    @SerializedName("priceinfo_long")
    String longPricingInfo;

    public String getLongPricingInfo() {
        return longPricingInfo;
    }

    public void setLongPricingInfo(String longPricingInfo) {
        this.longPricingInfo = longPricingInfo;
    }
}
