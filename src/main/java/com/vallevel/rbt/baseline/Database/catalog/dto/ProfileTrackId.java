package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One auto-detect profile: its type name (such as meeting or driving) and the track id played for
 * it.
 */
public class ProfileTrackId implements Serializable {

    @SerializedName("track_name")
    String trackName;

    @SerializedName("track_id")
    String trackId;

    public String getTrackName() {
        return trackName;
    }

    public String getTrackId() {
        return trackId;
    }
}
