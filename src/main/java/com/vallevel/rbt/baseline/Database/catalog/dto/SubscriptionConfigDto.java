/*
 * Wraps one subscription id string that Gson reads from supported_subscription_id.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubscriptionConfigDto implements Serializable {

    @SerializedName(value = "supported_subscription_id")
    String supportedSubscriptionId;

    /**
     * The accessor names do not match the field: the getter ends in ID, and the setter drops Id.
     */
    public String getSupportedSubscriptionID(){
        return supportedSubscriptionId;
    }

    public void setSupportedSubscription(String supportedSubscriptionId) {
        this.supportedSubscriptionId = supportedSubscriptionId;
    }
}
