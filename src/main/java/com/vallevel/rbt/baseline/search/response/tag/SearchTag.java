/*
 * Describes a search tag both as parsed from JSON by Gson and as stored in the SEARCH_TAGS table
 * by SearchTagStore, which fills it through the setters. Fields are public and also exposed via
 * getters. The numeric fields are primitive longs, so an absent value reads as 0.
 */
package com.vallevel.rbt.baseline.search.response.tag;

import com.google.gson.annotations.SerializedName;

public class SearchTag {

    @SerializedName("tagName")
    public String tagName;

    @SerializedName("chartId")
    public long chartId;

    @SerializedName("tagLanguage")
    public String tagLanguage;

    @SerializedName("tagOrder")
    public long tagOrder;

    @SerializedName("tagType")
    public String tagType;

    /**
     * The empty constructor lets SearchTagStore create a tag before setting each column.
     */
    public SearchTag() {

    }


    public String getTagName() {
        return tagName;
    }

    public void setChartId(long chartId) {
        this.chartId = chartId;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public long getChartId() {
        return chartId;
    }

    public void setTagOrder(long tagOrder) {
        this.tagOrder = tagOrder;
    }

    public void setTagLanguage(String tagLanguage) {
        this.tagLanguage = tagLanguage;
    }

    public String getTagLanguage() {
        return tagLanguage;
    }

    public void setTagType(String tagType) {
        this.tagType = tagType;
    }

    public long getTagOrder() {
        return tagOrder;
    }

    public String getTagType() {
        return tagType;
    }
}
