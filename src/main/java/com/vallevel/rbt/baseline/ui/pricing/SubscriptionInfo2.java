package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The subscription part of a combo purchase or cart checkout: which catalog subscription to
 * start, with the service key and the class of service (label) that go with it.
 */
public class SubscriptionInfo2 implements Serializable {

    private static final long serialVersionUID = 6570468128934176121L;

    @SerializedName("service_key")
    private String serviceKey;

    @SerializedName("catalog_subscription_id")
    private String catalogSubscriptionId;

    @SerializedName("uds")
    private Boolean uds;

    @SerializedName("note")
    private String note;

    /**
     * The class of service; it is stored with the catalog subscription id after a purchase.
     */
    @SerializedName("label")
    private String label;

    @SerializedName("billing_info")
    private NetworkInfo2 billingInfo;

    /**
     * An empty body, for requests where the subscription is named elsewhere (e.g. in the URL).
     */
    public SubscriptionInfo2() {
    }

    public SubscriptionInfo2(String catalogSubscriptionId) {
        this.catalogSubscriptionId = catalogSubscriptionId;
    }

    public SubscriptionInfo2(String serviceKey, String catalogSubscriptionId, String note, String label) {
        this.serviceKey = serviceKey;
        this.catalogSubscriptionId = catalogSubscriptionId;
        this.note = note;
        this.label = label;
    }

    /**
     * For UDS prices; uds marks the subscription as one with the UDS option.
     */
    public SubscriptionInfo2(String serviceKey, String catalogSubscriptionId, boolean uds, String note,
                             String label) {
        this(serviceKey, catalogSubscriptionId, note, label);
        this.uds = uds;
    }

    public String getCatalogSubscriptionId() {
        return catalogSubscriptionId;
    }

    public String getLabel() {
        return label;
    }

    /**
     * The catalog subscription id the reply confirms; the same value as getCatalogSubscriptionId.
     */
    public String getSubscriptionId() {
        return catalogSubscriptionId;
    }

    public void setBillingInfo(NetworkInfo2 billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
