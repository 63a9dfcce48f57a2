package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Billing details attached to a combo purchase: the kind of network the user is on, as the
 * network type check reported it.
 */
public class NetworkInfo2 implements Serializable {

    private static final long serialVersionUID = -8316042791207733795L;

    @SerializedName("network_type")
    private String networkType;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
