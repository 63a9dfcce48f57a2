package com.vallevel.rbt.baseline.ui.pricing;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Sent back when a purchase needs the user's consent on a third-party (consent gateway) page:
 * the page to open, and the return URL the app calls once the user has answered.
 */
public class ThirdPartyConsent implements Serializable {

    private static final long serialVersionUID = -1135906016624800791L;

    @SerializedName("third_party_url")
    private String thirdPartyUrl;

    @SerializedName("return_url")
    private String returnUrl;

    public String getReturnUrl() {
        return returnUrl;
    }

    public String getThirdPartyUrl() {
        return thirdPartyUrl;
    }
}
