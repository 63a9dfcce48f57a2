/*
 * Server reply to a cart checkout: a per-asset list pairing each asset with its response, plus the
 * play rule, third-party consent, subscription and purchase details. Every field is marked
 * @Expose, so Gson includes them all even when it is built to skip fields without that annotation.
 * Java serialization of an instance also needs each field's type to be Serializable.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.ui.pricing.ThirdPartyConsent;

import java.io.Serializable;
import java.util.List;

public class CheckoutCartResponseDto implements Serializable{


    /**
     * Each element pairs an asset with its own status and operations code, so results can differ
     * per asset within one checkout.
     */
    @Expose
    @SerializedName("assets")
    public List<AssetAndResponseDTO> assets;
    @Expose
    @SerializedName("playrule")
    public PlayRule playrule;
    @Expose
    @SerializedName("thirdpartyconsent")
    public ThirdPartyConsent thirdpartyconsent;
    @Expose
    @SerializedName("subscription")
    public SubscriptionInfo2 subscriptionDto;
    @Expose
    @SerializedName("purchase")
    public PurchaseInfo purchase;

    public List<AssetAndResponseDTO> getAssets() {
        return assets;
    }

    public PlayRule getPlayrule() {
        return playrule;
    }

    public PurchaseInfo getPurchase() {
        return purchase;
    }

    public SubscriptionInfo2 getSubscriptionDto() {
        return subscriptionDto;
    }

    public ThirdPartyConsent getThirdpartyconsent() {
        return thirdpartyconsent;
    }

    public void setAssets(List<AssetAndResponseDTO> assets) {
        this.assets = assets;
    }

    public void setPlayrule(PlayRule playrule) {
        this.playrule = playrule;
    }

    public void setPurchase(PurchaseInfo purchase) {
        this.purchase = purchase;
    }

    public void setSubscriptionDto(SubscriptionInfo2 subscriptionDto) {
        this.subscriptionDto = subscriptionDto;
    }

    public void setThirdpartyconsent(ThirdPartyConsent thirdpartyconsent) {
        this.thirdpartyconsent = thirdpartyconsent;
    }
}
