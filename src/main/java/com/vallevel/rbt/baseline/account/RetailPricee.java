package com.vallevel.rbt.baseline.account;

import com.google.gson.annotations.SerializedName;

/**
 * Price of a catalog subscription or of its songs, from "retail_price": currency and amount,
 * shown as "INR 30". Either is null or 0 when absent.
 */
public class RetailPricee {

    @SerializedName("currency")
    String currency;

    @SerializedName("amount")
    int amount;

    public String getCurrency() {
        return currency;
    }

    public int getAmount() {
        return amount;
    }
}
