/*
 * Holds five plain strings about a subscription and its user: id, user type, disclaimer, pricing
 * text and a message. Each has a getter and a setter, and none has a serialized-name annotation,
 * so the field names themselves are what default serialization records.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import java.io.Serializable;

public class SubscriptionIdDTO implements Serializable {
    String subscriptionId;
    String userType;
    String disclaimerText;
    String userPricingText;
    /**
     * The field is named in snake_case, but its accessors are getUserMessage and setUserMessage.
     * Renaming the field changes the serialized form, and because the class declares no
     * serialVersionUID, it also changes the computed one.
     */
    String user_message;

    public String getDisclaimerText() {
        return disclaimerText;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public String getUserMessage() {
        return user_message;
    }

    public String getUserPricingText() {
        return userPricingText;
    }

    public String getUserType() {
        return userType;
    }

    public void setDisclaimerText(String disclaimerText) {
        this.disclaimerText = disclaimerText;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    public void setUserMessage(String user_message) {
        this.user_message = user_message;
    }

    public void setUserPricingText(String userPricingText) {
        this.userPricingText = userPricingText;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
