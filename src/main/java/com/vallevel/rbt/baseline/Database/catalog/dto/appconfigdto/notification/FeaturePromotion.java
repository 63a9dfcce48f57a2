/*
 * Same shape as the content promotion settings but without the default description. It holds a
 * button caption and a launch count, both mapped by Gson and kept as strings.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FeaturePromotion implements Serializable {

    public String getButtonCaption() {
        return buttonCaption;
    }

    public String getLaunchCount() {
        return launchCount;
    }

    public void setButtonCaption(String buttonCaption) {
        this.buttonCaption = buttonCaption;
    }

    public void setLaunchCount(String launchCount) {
        this.launchCount = launchCount;
    }
    @SerializedName("button_caption")
    private String buttonCaption;
    @SerializedName("launch_count")
    private String launchCount;

}
