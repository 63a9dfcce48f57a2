package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The profile tune subscription offered to one kind of user (new or active): the catalog
 * subscription id and service key to subscribe with, and the price texts to show.
 */
public class NewUser implements Serializable {

    @SerializedName("catalog_subscription_id")
    String catalogSubscriptionId;

    @SerializedName("service_key")
    String serviceKey;

    @SerializedName("price")
    NewUserPrice newUserPrice;

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public String getServiceKey() {
        return serviceKey;
    }

    public NewUserPrice getNewUserPrice() {
        return newUserPrice;
    }

    /**
     * Price texts of the subscription: a short one for headers and a full description.
     */
    public static class NewUserPrice implements Serializable {

        @SerializedName("short_description")
        String shortDescription;

        @SerializedName("description")
        String description;

        public String getShortDescription() {
            return shortDescription;
        }

        public String getDescription() {
            return description;
        }
    }
}
