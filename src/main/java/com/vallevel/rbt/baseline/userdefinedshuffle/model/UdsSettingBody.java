package com.vallevel.rbt.baseline.userdefinedshuffle.model;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the call that turns user defined shuffle on or off for the user's subscription. It
 * carries the same "UDS_OPTIN" value ("TRUE" or "FALSE") that the subscription's extra info
 * reports back.
 */
public class UdsSettingBody {

    @SerializedName("UDS_OPTIN")
    private final String udsOption;

    public UdsSettingBody(boolean enabled) {
        this.udsOption = enabled ? "TRUE" : "FALSE";
    }
}
