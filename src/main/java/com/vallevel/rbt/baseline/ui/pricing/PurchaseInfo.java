package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The purchase (charge) part of a combo purchase or cart checkout. In a reply, status tells
 * whether the charge is done or, e.g., "consent_pending".
 */
public class PurchaseInfo implements Serializable {

    private static final long serialVersionUID = -2105744012290357528L;

    @SerializedName("currency")
    private String currency;

    @SerializedName("location_id")
    private String locationId;

    @SerializedName("segment_id")
    private String segmentId;

    @SerializedName("charge_class")
    private String chargeClass;

    @SerializedName("subscription_class_name")
    private String subscriptionClassName;

    @SerializedName("options")
    private PurchaseOptions options;

    @SerializedName("billing_info")
    private NetworkInfo2 billingInfo;

    @SerializedName("status")
    private String status;

    public PurchaseInfo(String currency, String locationId, String segmentId) {
        this.currency = currency;
        this.locationId = locationId;
        this.segmentId = segmentId;
    }

    public PurchaseInfo(String currency, String locationId, String segmentId, PurchaseOptions options) {
        this(currency, locationId, segmentId);
        this.options = options;
    }

    public PurchaseInfo(String currency, String locationId, String segmentId, String chargeClass,
                        PurchaseOptions options) {
        this(currency, locationId, segmentId, options);
        this.chargeClass = chargeClass;
    }

    public String getStatus() {
        return status;
    }

    public void setBillingInfo(NetworkInfo2 billingInfo) {
        this.billingInfo = billingInfo;
    }

    public void setChargeClass(String chargeClass) {
        this.chargeClass = chargeClass;
    }

    public void setOptions(PurchaseOptions options) {
        this.options = options;
    }

    public void setSubscriptionClassName(String subscriptionClassName) {
        this.subscriptionClassName = subscriptionClassName;
    }
}
