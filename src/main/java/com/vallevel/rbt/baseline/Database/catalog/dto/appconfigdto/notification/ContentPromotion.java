/*
 * Settings for a content promotion mapped by Gson: a button caption, a default description for a
 * chart item and a launch count. Each value has a getter and a setter, with no checks.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentPromotion implements Serializable {

    public String getButtonCaption() {
        return buttonCaption;
    }

    public String getDefaultDescriptionForChartitem() {
        return defaultDescriptionForChartitem;
    }

    public String getLaunchCount() {
        return launchCount;
    }

    public void setButtonCaption(String buttonCaption) {
        this.buttonCaption = buttonCaption;
    }

    public void setDefaultDescriptionForChartitem(String defaultDescriptionForChartitem) {
        this.defaultDescriptionForChartitem = defaultDescriptionForChartitem;
    }

    public void setLaunchCount(String launchCount) {
        this.launchCount = launchCount;
    }
    @SerializedName("button_caption")
    private String buttonCaption;
    @SerializedName("default_description_for_chartitem")
    private String defaultDescriptionForChartitem;
    /**
     * Kept as text exactly as parsed, so any numeric use means the caller must parse it. The
     * caller must also cope with null or with text that is not a number.
     */
    @SerializedName("launch_count")
    private String launchCount;

}
