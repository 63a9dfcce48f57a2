/*
 * Pairs one asset's details with the server's response for it, read from the JSON keys "asset" and
 * "response"; CheckoutCartResponseDto holds a list of these.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.ui.pricing.AssetInfo;

public class AssetAndResponseDTO {

    @SerializedName("asset")
    AssetInfo assetDto;

    @SerializedName("response")
    ResponseDTO responseDTO;

    public AssetInfo getAssetDto() {
        return assetDto;
    }

    public ResponseDTO getResponseDTO() {
        return responseDTO;
    }

    public void setAssetDto(AssetInfo assetDto) {
        this.assetDto = assetDto;
    }

    public void setResponseDTO(ResponseDTO responseDTO) {
        this.responseDTO = responseDTO;
    }
}
