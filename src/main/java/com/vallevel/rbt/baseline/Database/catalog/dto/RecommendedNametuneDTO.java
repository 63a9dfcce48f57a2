/*
 * Carries only the display index of a recommended name tune, read by Gson from displayindex.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

public class RecommendedNametuneDTO {

    @SerializedName("displayindex")
    String displayIndex;

    public String getDisplayIndex() {
        return displayIndex;
    }

    public void setDisplayIndex(String displayIndex) {
        this.displayIndex = displayIndex;
    }

    /**
     * Falls back to -300 when the index is absent; "2" parses to 2.
     */
    public int getIndex() {
        int index = -300;
        if (displayIndex != null) {
            index = Integer.parseInt(displayIndex);
        }
        return index;
    }
}
