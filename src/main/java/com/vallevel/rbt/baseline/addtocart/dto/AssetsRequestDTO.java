/*
 * Wraps one AssetInfo under the JSON key "asset", the element type of the assets list sent in
 * CartCheckoutRequestDTO.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;

import java.io.Serializable;

public class AssetsRequestDTO implements Serializable{

    @SerializedName("asset")
    AssetInfo assetDto;

    public AssetInfo getAssetDto() {
        return assetDto;
    }

    public void setAssetDto(AssetInfo assetDto) {
        this.assetDto = assetDto;
    }
}
