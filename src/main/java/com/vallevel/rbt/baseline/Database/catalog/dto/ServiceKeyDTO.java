package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The service key the catalog returns for one subscription id; a purchase resends its
 * subscription part with it.
 */
public class ServiceKeyDTO implements Serializable {

    @SerializedName("service_key")
    String serviceKey;

    public String getServiceKey() {
        return serviceKey;
    }
}
