package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Pricing texts for a user whose subscription must be upgraded: the long form from
 * "priceinfo_long" next to the disclaimer and short form inherited from BaseContentUser.
 */
public class UpgradeUser extends BaseContentUser implements Serializable {

    @SerializedName("priceinfo_long")
    String longPricingInfo;

    public String getLongPricingInfo() {
        return longPricingInfo;
    }
}
