/*
 * Maps the JSON key "supported" to a string flag for song suggestions. Unlike the banner flags it
 * is returned raw, so callers decide how to read "true" or null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.recommendations;

import com.google.gson.annotations.SerializedName;

public class SongSuggestions {

    public String getIsSongeSuggestionSupported() {
        return this.isSongeSuggestionSupported;
    }

    public void setIsSongeSuggestionSupported(String isSongeSuggestionSupported) {
        this.isSongeSuggestionSupported = isSongeSuggestionSupported;
    }

    @SerializedName("supported")
    String isSongeSuggestionSupported;
}
