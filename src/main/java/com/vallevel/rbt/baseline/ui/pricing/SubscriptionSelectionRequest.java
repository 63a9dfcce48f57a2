package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.io.Serializable;

/**
 * Body of a combo purchase: any of the asset, play rule, purchase and subscription parts may be
 * null and is then left out.
 */
public class SubscriptionSelectionRequest implements Serializable {

    private static final long serialVersionUID = 4629358706614632170L;

    @SerializedName("asset")
    private AssetInfo asset;

    @SerializedName("playrule")
    private PlayRule playRule;

    @SerializedName("purchase")
    private PurchaseInfo purchase;

    @SerializedName("subscription")
    private SubscriptionInfo2 subscription;

    public void setAsset(AssetInfo asset) {
        this.asset = asset;
    }

    /**
     * Same field as setAsset.
     */
    public void setAssetInfo(AssetInfo assetInfo) {
        this.asset = assetInfo;
    }

    public PlayRule getPlayRule() {
        return playRule;
    }

    public void setPlayRule(PlayRule playRule) {
        this.playRule = playRule;
    }

    public void setPurchase(PurchaseInfo purchase) {
        this.purchase = purchase;
    }

    /**
     * Same field as setPurchase.
     */
    public void setPurchaseInfo(PurchaseInfo purchaseInfo) {
        this.purchase = purchaseInfo;
    }

    public SubscriptionInfo2 getSubscription() {
        return subscription;
    }

    public void setSubscription(SubscriptionInfo2 subscription) {
        this.subscription = subscription;
    }
}
