/*
 * Holds the caller's choices for a cart checkout. CartManager.buildRequestBodyForCheckOut reads
 * every field through the getters to build the play rule, purchase and subscription parts of the
 * body. There is no validation: unset fields stay null, or false for specialCaller.
 */
package com.vallevel.rbt.baseline.addtocart;

import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;

public class CartPurchaseExtraInfo {
    /**
     * When true, contactNumber must be a numeric string, because the play rule parses it into a
     * Long.
     */
    boolean specialCaller;
    /**
     * When set, its type and catalog subscription id decide, together with appSid, which
     * subscription id is sent. When null, subscriptionId is used.
     */
    RetailPriceDTO offerPrice;
    String serverKey;
    String retailPriceID;
    String contactNumber;
    String contactName;
    String subscriptionId;
    /**
     * Compared against the offer's catalog subscription id. It must be non-null when that
     * comparison is reached.
     */
    String appSid;

    public String getAppSid() {
        return appSid;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public RetailPriceDTO getOfferPrice() {
        return offerPrice;
    }

    public String getRetailPriceID() {
        return retailPriceID;
    }

    public String getServerKey() {
        return serverKey;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public boolean isSpecialCaller() {
        return specialCaller;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setOfferPrice(RetailPriceDTO offerPrice) {
        this.offerPrice = offerPrice;
    }

    public void setRetailPriceID(String retailPriceID) {
        this.retailPriceID = retailPriceID;
    }

    public void setServerKey(String serverKey) {
        this.serverKey = serverKey;
    }

    public void setSpecialCaller(boolean specialCaller) {
        this.specialCaller = specialCaller;
    }

    public void setSubscriptionId(String subscriptionId) {
        this.subscriptionId = subscriptionId;
    }
}
