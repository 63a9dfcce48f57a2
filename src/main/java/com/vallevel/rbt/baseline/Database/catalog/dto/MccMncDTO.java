/*
 * Holds five Gson-mapped string flags for mobile country and network code checks, covering a
 * primary and a dual-SIM slot plus whether a SIM is required. Each getter turns an absent value
 * into "true" and stores it, so missing JSON keys read as enabled.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class MccMncDTO {
    @SerializedName(value = "checkmcc")
    String checkMCC;
    @SerializedName(value = "checkmnc")
    String checkMNC;
    @SerializedName(value = "simrequired")
    String simRequired;
    @SerializedName(value = "dualsim_checkmcc")
    String dualCheckMCC;
    @SerializedName(value = "dualsim_checkmnc")
    String dualCheckMNC;

    public MccMncDTO(){
    }

    /**
     * Writes the default through the setter, so after the first read the field is no longer null;
     * a later setCheckMCC(null) brings the default back on the next read.
     */
    public String getCheckMCC() {
        if (checkMCC == null) setCheckMCC("true");
        return checkMCC;
    }

    public void setCheckMCC(String checkMCC) {
        this.checkMCC = checkMCC;
    }

    public String getCheckMNC() {
        if (checkMNC == null) setCheckMNC("true");
        return checkMNC;
    }

    public void setCheckMNC(String checkMNC) {
        this.checkMNC = checkMNC;
    }

    public String getSimRequired() {
        if (simRequired == null) setSimRequired("true");
        return simRequired;
    }

    public void setSimRequired(String simRequired) {
        this.simRequired = simRequired;
    }

    public String getDualCheckMCC() {
        if (dualCheckMCC == null) setDualCheckMCC("true");
        return dualCheckMCC;
    }

    public void setDualCheckMCC(String dualCheckMCC) {
        this.dualCheckMCC = dualCheckMCC;
    }

    public String getDualCheckMNC() {
        if (dualCheckMNC == null) setDualCheckMNC("true");
        return dualCheckMNC;
    }

    public void setDualCheckMNC(String dualCheckMNC) {
        this.dualCheckMNC = dualCheckMNC;
    }
}
