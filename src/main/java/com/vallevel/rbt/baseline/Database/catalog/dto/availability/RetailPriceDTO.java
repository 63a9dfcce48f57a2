package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One retail price of an item or subscription: the amount and currency, the pricing type
 * ("normal", "uds" or "offer", compared with PricingType ignoring case), the price id used as
 * charge class, the catalog subscription it belongs to, and the texts shown before and after
 * buying.
 */
public class RetailPriceDTO implements Serializable {

    @SerializedName("id")
    private String id;

    @SerializedName("type")
    private String type;

    @SerializedName("amount")
    private int amount;

    @SerializedName("currency")
    private String currency;

    @SerializedName("catalog_subscription_id")
    private String catalogSubscriptionId;

    @SerializedName("short_description")
    private String shortDescription;

    @SerializedName("long_description")
    private String longDescription;

    @SerializedName("postbuy_short_description")
    private String postBuyShortDescription;

    @SerializedName("postbuy_long_description")
    private String postBuyLongDescription;

    public String getID() {
        return id;
    }

    public String getType() {
        return type;
    }

    public int getAmount() {
        return amount;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getLongDescription() {
        return longDescription;
    }

    public String getPostBuyShortDescription() {
        return postBuyShortDescription;
    }

    public String getPostBuyLongDescription() {
        return postBuyLongDescription;
    }
}
