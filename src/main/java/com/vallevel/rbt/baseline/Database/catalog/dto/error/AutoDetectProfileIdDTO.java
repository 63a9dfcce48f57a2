/*
 * Carries a track ID and an interval. Gson maps the interval from interval_minutes and keeps it as
 * a minutes string, which is converted to milliseconds when read.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.error;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

public class AutoDetectProfileIdDTO implements Serializable {

    @SerializedName("trackid")
    private String mTrackId;

    @SerializedName("interval_minutes")
    private String mIntervalInMinutes;

    public AutoDetectProfileIdDTO(String trackId, String intervalInMillies)
    {
        this.mTrackId = trackId;
        this.mIntervalInMinutes = intervalInMillies;
    }

    /**
     * A null interval gives 0; otherwise the minutes are parsed and scaled, so "5" yields 300000,
     * and a non-numeric string throws NumberFormatException.
     */
    public long getIntervalInMillies() {
        return (mIntervalInMinutes == null ? 0 : TimeUnit.MINUTES.toMillis(Long.parseLong(mIntervalInMinutes)));
    }

    public String getmTrackId() {
        return mTrackId;
    }

    public void setIntervalInMillies(String intervalInMillies) {
        this.mIntervalInMinutes = intervalInMillies;
    }

    public void setmTrackId(String trackId) {
        this.mTrackId = trackId;
    }

}
