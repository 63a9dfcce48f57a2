/*
 * Request body for checking out the cart, carrying subscription, purchase, play rule and the asset
 * list under the JSON keys "subscription", "purchase", "playrule" and "assets". Either build it
 * empty and fill it through setters, or pass the first three to the four-argument constructor and
 * then call setAssets.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseInfo;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;

import java.io.Serializable;
import java.util.List;

public class CartCheckoutRequestDTO implements Serializable{


    @SerializedName("subscription")
    private SubscriptionInfo2 subscriptionDto;

    @SerializedName("purchase")
    private PurchaseInfo purchase;
    @SerializedName("playrule")
    PlayRule playRule;
    /**
     * The constructor takes AssetInfo objects but this list holds AssetsRequestDTO, so each
     * AssetInfo must be wrapped with setAssetDto before setAssets; until then getAssets returns
     * null.
     */
    @SerializedName("assets")
    private List<AssetsRequestDTO> assets;


    //If u want to pass the Play Rule with Cart Checkout
    // The passed asset list is not stored; assets are set through setAssets.

    public CartCheckoutRequestDTO(SubscriptionInfo2 subscriptionDto, PurchaseInfo purchaseInfo, PlayRule playRule, List<AssetInfo> assets) {
        this.subscriptionDto = subscriptionDto;
        this.purchase = purchaseInfo;
        this.playRule = playRule;
        assets = assets;
    }

    /**
     * Leaves every field null.
     */
    public CartCheckoutRequestDTO() {
         }

    public List<AssetsRequestDTO> getAssets() {
        return assets;
    }

    public PlayRule getPlayRule() {
        return playRule;
    }

    public PurchaseInfo getPurchase() {
        return purchase;
    }

    public SubscriptionInfo2 getSubscriptionDto() {
        return subscriptionDto;
    }

    public void setAssets(List<AssetsRequestDTO> assets) {
        this.assets = assets;
    }

    public void setPlayRule(PlayRule playRule) {
        this.playRule = playRule;
    }

    public void setPurchase(PurchaseInfo purchase) {
        this.purchase = purchase;
    }

    public void setSubscriptionDto(SubscriptionInfo2 subscriptionDto) {
        this.subscriptionDto = subscriptionDto;
    }
}
