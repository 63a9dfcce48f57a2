/*
 * Holds one recommended music chart entry that Gson fills from the JSON keys chartid and
 * displayindex, and turns the display index text into an int for ordering.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class RecommendedMusicDTO {
    @SerializedName("chartid")
    String chartId;

    @SerializedName("displayindex")
    String displayIndex;

    public String getChartId() {
        return chartId;
    }

    public void setChartId(String chartId) {
        this.chartId = chartId;
    }

    public String getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * Returns -100 when no display index was given; otherwise it parses the text, so "3" gives 3
     * and non-numeric text throws NumberFormatException.
     */
    public int getIndex() {
        int index = -100;
        if (displayIndex != null) {
            index = Integer.parseInt(displayIndex);
        }
        return index;
    }
}
