package com.vallevel.rbt.baseline.Database.catalog.dto.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A banner shown on the store's home page: its image and what a tap opens. The id names the
 * target (a chart id, a ringback id, or a web address for URL banners).
 */
public class BannerDTO implements Serializable {

    /**
     * What a banner opens; NONE is a banner without a target.
     */
    public enum BannerTargetType {
        @SerializedName("chart")
        CHART,
        @SerializedName("ringback")
        RINGBACK_TONE,
        @SerializedName("ringback_station")
        RINGBACK_STATION,
        @SerializedName("url")
        URL,
        @SerializedName("none")
        NONE
    }

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    @SerializedName("type")
    private BannerTargetType type;

    @SerializedName("primary_image")
    private String primaryImage;

    public String getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public BannerTargetType getType() {
        return type;
    }

    public String getImageURL() {
        return primaryImage;
    }
}
