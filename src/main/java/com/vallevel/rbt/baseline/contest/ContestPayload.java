/*
 * Carries the user fields sent to the contest page, serialized by Gson under the snake-case keys
 * in the annotations; platform starts as "android" and has no setter, so every payload reports
 * that value.
 */
package com.vallevel.rbt.baseline.contest;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContestPayload implements Serializable {

    @SerializedName("utm_source")
    private String utmSource;
    @SerializedName("msisdn")
    private String msisdn;
    @SerializedName("user_rbtstatus")
    private String userRbtStatus;
    @SerializedName("platform")
    private String platform="android";

    public void setUtmSource(String utmSource) {
        this.utmSource = utmSource;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public void setUserRbtStatus(String userRbtStatus) {
        this.userRbtStatus = userRbtStatus;
    }
}
