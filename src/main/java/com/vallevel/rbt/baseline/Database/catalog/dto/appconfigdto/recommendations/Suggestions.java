/*
 * Wraps the "songsuggestion" JSON object in one holder with a getter and a setter, and the getter
 * returns null when the key is missing.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.recommendations;

import com.google.gson.annotations.SerializedName;

public class Suggestions {
    public SongSuggestions getSongSuggetions() {
        return this.songSuggetions;
    }

    public void setSongSuggetions(SongSuggestions songSuggetions) {
        this.songSuggetions = songSuggetions;
    }

    @SerializedName("songsuggestion")
    SongSuggestions songSuggetions;
}
