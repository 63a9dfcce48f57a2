package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

/**
 * Kinds of catalog content item, each tied to the lowercase string the catalog uses for it (in
 * JSON, URL paths, query options and push payloads), for example RINGBACK_TONE to "ringback".
 * toString returns that string, so the lowercase enum adapter and the plain Gson enum adapter
 * (through SerializedName) both read and write the same form.
 */
public enum ContentItemType {
    @SerializedName("artist")
    ARTIST("artist"),
    @SerializedName("track")
    TRACK("track"),
    @SerializedName("realtone")
    RING_TONE("realtone"),
    @SerializedName("ringback")
    RINGBACK_TONE("ringback"),
    @SerializedName("chart")
    CHART("chart"),
    @SerializedName("album")
    ALBUM("album"),
    @SerializedName("bundle")
    BUNDLE("bundle"),
    @SerializedName("playlist")
    PLAYLIST("playlist"),
    @SerializedName("radio")
    RADIO("radio"),
    @SerializedName("ringback_playlist")
    RINGBACK_PLAYLIST("ringback_playlist"),
    @SerializedName("ringback_station")
    RINGBACK_STATION("ringback_station"),
    @SerializedName("ringback_nametune")
    RINGBACK_NAMETUNE("ringback_nametune"),
    @SerializedName("profile_tune_chart")
    PROFILE_TUNE_CHART("profile_tune_chart");

    private final String typeString;

    ContentItemType(String typeString) {
        this.typeString = typeString;
    }

    public String getTypeString() {
        return typeString;
    }

    @Override
    public String toString() {
        return typeString;
    }
}
