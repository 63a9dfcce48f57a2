/*
 * Pairs a supported mobile country code string with a supported network code string, read by Gson
 * from supported_mcc and supported_mnc.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OperatorDTO implements Serializable {

    @SerializedName(value = "supported_mcc")
    String supportedMcc;

    @SerializedName(value = "supported_mnc")
    String supportedMnc;

    /**
     * The only constructor requires both codes; neither is checked, so null passes through to the
     * getters.
     */
    public OperatorDTO(String supportedMcc, String supportedMnc) {
        this.supportedMcc = supportedMcc;
        this.supportedMnc = supportedMnc;
    }

    public String getSupportedMcc() {
        return supportedMcc;
    }

    public void setSupportedMcc(String supportedMcc) {
        this.supportedMcc = supportedMcc;
    }

    public String getSupportedMnc() {
        return supportedMnc;
    }

    public void setSupportedMnc(String supportedMnc) {
        this.supportedMnc = supportedMnc;
    }
}
