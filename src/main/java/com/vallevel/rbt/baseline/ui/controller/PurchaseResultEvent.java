package com.vallevel.rbt.baseline.ui.controller;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.BaseEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;

/**
 * Outcome of the consent web page for a purchase. It is returned in the activity result (under
 * "rurl_interface", so it must stay Serializable) and posted on the bus.
 *
 * On success it carries the return URL to call and the purchase request that was being consented
 * to; on failure url, if set, is shown as the error title.
 */
public class PurchaseResultEvent extends BaseEvent {

    private String url;
    private String requestUrl;
    private SubscriptionSelectionRequest purchaseRequest;
    private Constants.Play_Rule_Type playRuleType;

    public PurchaseResultEvent(Constants.Result result, String url) {
        super(result);
        this.url = url;
    }

    public PurchaseResultEvent(Constants.Result result, String url, String requestUrl,
                               SubscriptionSelectionRequest purchaseRequest, Constants.Play_Rule_Type playRuleType) {
        this(result, url);
        this.requestUrl = requestUrl;
        this.purchaseRequest = purchaseRequest;
        this.playRuleType = playRuleType;
    }

    public Constants.Play_Rule_Type getPlayRuleType() {
        return playRuleType;
    }

    public SubscriptionSelectionRequest getPurchaseRequest() {
        return purchaseRequest;
    }

    /**
     * The return URL to call once the user has consented.
     */
    public String getRequestUrl() {
        return requestUrl;
    }

    /**
     * The same request as getPurchaseRequest.
     */
    public SubscriptionSelectionRequest getSubscriptionRequest() {
        return purchaseRequest;
    }

    public String getUrl() {
        return url;
    }
}
