package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One discount on a subscription's price, in the same units as its retail price amount; callers
 * add it back to the retail price to show the undiscounted price.
 */
public class SubscriptionDiscount implements Serializable {

    @SerializedName("amount")
    int amount;

    public int getAmount() {
        return amount;
    }
}
