/*
 * Carries the network_type string filled in by Gson, next to two public static strings holding
 * opt_network and non_opt_network.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NetworkTypeDTO implements Serializable{
    public static String OPT_NETWORK = "opt_network";
    public static String NON_OPT_NETWORK = "non_opt_network";

    @SerializedName(value = "network_type")
    String networkType;

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }
}
