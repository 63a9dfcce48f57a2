package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shuffle section of the app configuration (azan_shuffle, music_shuffle): the id of the chart
 * whose content it shows.
 */
public class AppConfigContentDto implements Serializable {

    @SerializedName("contentchartid")
    private String contentchartid;

    public String getContentchartid() {
        return contentchartid;
    }
}
