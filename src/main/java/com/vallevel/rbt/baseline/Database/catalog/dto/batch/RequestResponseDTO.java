/*
 * Gson-mapped entry of a batch reply that pairs a request's index with its response body, kept as
 * a raw string that this class never parses.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.batch;

import com.google.gson.annotations.SerializedName;

public class RequestResponseDTO {

    /**
     * A primitive int, so an entry without requestIdx in the JSON reads as 0.
     */
    @SerializedName("requestIdx")
    private int requestIdx;

    @SerializedName("responseData")
    private String responseData;

    public int getRequestIdx() {
        return requestIdx;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setRequestIdx(int requestIdx) {
        this.requestIdx = requestIdx;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }
}
