package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "app" section of the app configuration: the home chart group, the SIM checks, the share
 * texts, the consent gateway settings and the purchase mode sent with purchases. A section missing
 * from the JSON stays null.
 */
public class AppDTO implements Serializable {

    @SerializedName("chartgroupid")
    String chartGroupId;

    @SerializedName("checkmccmnc")
    MccMncDTO checkMCCMNC;

    @SerializedName("shareapp")
    ShareAppDTO shareApp;

    @SerializedName("consentgateway")
    ConsentGateWayDTO consentGateWayDTO;

    @SerializedName("purchase_mode")
    String purchaseMode;

    public String getChartGroupId() {
        return chartGroupId;
    }

    public MccMncDTO getCheckMCCMNC() {
        return checkMCCMNC;
    }

    public ShareAppDTO getShareApp() {
        return shareApp;
    }

    public ConsentGateWayDTO getConsentGateWayDTO() {
        return consentGateWayDTO;
    }

    public String getPurchaseMode() {
        return purchaseMode;
    }
}
