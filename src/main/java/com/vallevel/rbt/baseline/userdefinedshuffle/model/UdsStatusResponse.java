package com.vallevel.rbt.baseline.userdefinedshuffle.model;

import com.google.gson.annotations.SerializedName;

/**
 * The store's answer to a user defined shuffle setting change; the status is only logged.
 */
public class UdsStatusResponse {

    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
