/*
 * Gson maps the JSON key supported_usertype onto one string field, exposed through a getter and
 * setter.
 */
package com.vallevel.rbt.baseline.account;

import com.google.gson.annotations.SerializedName;

public class MyPlanDTO {
    @SerializedName("supported_usertype")
    String supportedUserType;

    public String getSupportedUserType() {
        return supportedUserType;
    }

    public void setSupportedUserType(String supportedUserType) {
        this.supportedUserType = supportedUserType;
    }
}
