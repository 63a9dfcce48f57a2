/*
 * Value object carrying the result of a pricing or subscription-list request from
 * PriceDetailsLoader to its receivers. The loader creates it with a result code, fills it through
 * setters, and the presenter reads it back. The second block of getters returns the same fields
 * under presenter-facing names, for example getCongratsMessage returning postBuyLongText. Most
 * fields are package-visible and mutable; contentName, currentId and the post-buy texts start as
 * empty strings, while ids, prices, lists and errorCode start as null.
 */
package com.vallevel.rbt.baseline.detailedmvp.interactors;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionListDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.availability.RetailPriceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.helpers.Constants;

import java.util.List;

public class PriceDetailsEvent extends BaseEvent {

    /**
     * Refers to the same list object the loader filtered, so it reflects the removals and the
     * appended NORMAL entry.
     */
    private List<RetailPriceDTO> individualPrices;
    SubscriptionListDTO subscriptionList;
    String requestId;

    /**
     * PriceDetailsLoader puts its long description here and its short description into currentId.
     */
    String contentName = "";
    String currentId = "";
    List<RingbackDTO> ringbacks;

    boolean subscribed;
    String subscriptionId;
    String activeSubscriptionId;
    boolean hasNormal;
    boolean offerEnabled;
    /**
     * Set only by the two-argument constructor; otherwise it stays null.
     */
    ErrorCode errorCode;
    String postBuyLongText ="";
    String postBuyShortText ="";

    /**
     * PriceDetailsLoader passes its UDS price to setNormalPrice and its NORMAL price to
     * setUdsPrice, so when it builds the event these fields hold the opposite types to their
     * names.
     */
    RetailPriceDTO normalPrice = null;
    RetailPriceDTO udsPrice = null;


    public PriceDetailsEvent(Constants.Result result) {
        super(result);
    }

    /**
     * The loader calls this with a null error, so those events still report isServerFailure() as
     * false.
     */
    public PriceDetailsEvent(Constants.Result result, ErrorCode error) {
        super(result);
        errorCode = error;
    }

    public void setSubscriptionList(SubscriptionListDTO subscriptionList) {
        this.subscriptionList = subscriptionList;
    }

    public void setNormalPrice(RetailPriceDTO normalPrice) {
        this.normalPrice = normalPrice;
    }

    public void setCurrentId(String currentId) {
        this.currentId = currentId;
    }

    public void setRingbacks(List<RingbackDTO> ringbacks) {
        this.ringbacks = ringbacks;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getCurrentId() {
        return currentId;
    }

    public void setUdsPrice(RetailPriceDTO udsPrice) {
        this.udsPrice = udsPrice;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public void setIndividualPrices(List<RetailPriceDTO> individualList) {
        individualPrices = individualList;
    }

    /**
     * The loader passes true when the price's catalog subscription id matches the active one, and
     * true outright when the price has no catalog id.
     */
    public void setHasNormal(boolean sameSubscription) {
        hasNormal = sameSubscription;
    }

    public String getContentName() {
        return contentName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setOfferEnabled(boolean b) {
        offerEnabled = b;
    }

    public String getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(String supportedSubscriptionID) {
        subscriptionId = supportedSubscriptionID;
    }

    public String getActiveSubscriptionId() {
        return activeSubscriptionId;
    }

    public void setActiveSubscriptionId(String activeSubscriptionId) {
        this.activeSubscriptionId = activeSubscriptionId;
    }

    public void setPostBuyLongText(String text) {
        postBuyLongText = text;
    }

    public boolean isOfferEnabled() { return offerEnabled; }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public void setPostBuyShortText(String text) {
        postBuyShortText = text;
    }

    public List<RingbackDTO> getRingbacks() { return ringbacks;}

    public String getPostBuyLongText() {
        return postBuyLongText;
    }

    public String getPostBuyShortText() {
        return postBuyShortText;
    }

    public RetailPriceDTO getNormalPrice() {
        return normalPrice;
    }

    public RetailPriceDTO getUdsPrice() {
        return udsPrice;
    }

    public List<RetailPriceDTO> getIndividualPrices() {
        return individualPrices;
    }

    public SubscriptionListDTO getSubscriptionList() {
        return subscriptionList;
    }

    // ---- read by the detail presenter ----

    /** A failure that carries an error code from the server, not just missing pricing. */
    public boolean isServerFailure() {
        // Example: an event built with the one-argument constructor has a null errorCode and
        // returns false.
        return errorCode != null;
    }

    /** The subscription the user has now, to resolve against the supported one. */
    public String getPricingEndpoint() {
        // Returns the active subscription id, the same value as getActiveSubscriptionId.
        return activeSubscriptionId;
    }

    /**
     * Returns normalPrice, which the loader fills with its UDS entry.
     */
    public RetailPriceDTO getDefaultPrice() {
        return normalPrice;
    }

    /**
     * Returns udsPrice, which the loader fills with its NORMAL entry.
     */
    public RetailPriceDTO getSelectedPrice() {
        return udsPrice;
    }

    public List<RetailPriceDTO> getRetailPrices() {
        return individualPrices;
    }

    /** The loader sets the literal "NULL" when the reply had no description. */
    public boolean hasPricingInfo() {
        // Examples: "" (the default), null, "NULL" and "null" give false; "Monthly plan" gives
        // true.
        return contentName != null && !contentName.isEmpty() && !contentName.equalsIgnoreCase("NULL");
    }

    public String getPricingInfo() {
        return contentName;
    }

    /**
     * Returns the same contentName as getPricingInfo.
     */
    public String getSubscriptionDescription() {
        return contentName;
    }

    /**
     * Returns currentId, which the loader fills with the short description.
     */
    public String getShortPricing() {
        return currentId;
    }

    /**
     * Returns the long post-buy text, or "" if it was never set.
     */
    public String getCongratsMessage() {
        return postBuyLongText;
    }
}
