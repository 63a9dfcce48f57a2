/*
 * Per-asset response inside a checkout reply: status, numeric asset id and operations code from
 * the JSON keys "status", "asset_id" and "operations_code". assetId is a primitive, so a missing
 * key leaves it 0 rather than null.
 */
package com.vallevel.rbt.baseline.addtocart.dto;

import com.google.gson.annotations.SerializedName;

public class ResponseDTO {
    @SerializedName("status")
    String status;

    @SerializedName("asset_id")
    public int assetId;

    @SerializedName("operations_code")
    String operationCode;

    public int getAssetId() {
        return assetId;
    }

    public String getOperationCode() {
        return operationCode;
    }

    public String getStatus() {
        return status;
    }

    public void setAssetId(int assetId) {
        this.assetId = assetId;
    }

    public void setOperationCode(String operationCode) {
        this.operationCode = operationCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
