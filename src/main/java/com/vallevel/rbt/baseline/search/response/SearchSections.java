/*
 * Gson model for a categorical search response, splitting results into song, artist and album
 * sections. Each is a SearchResponse that stays null when its key is absent.
 */
package com.vallevel.rbt.baseline.search.response;

import com.google.gson.annotations.SerializedName;

public class SearchSections {

    @SerializedName("song")
    private SearchResponse song;

    @SerializedName("artist")
    private SearchResponse artist;

    @SerializedName("album")
    private SearchResponse album;


    public SearchResponse getSong() {
        return song;
    }

    public SearchResponse getArtist() {
        return artist;
    }

    public SearchResponse getAlbum() {
        return album;
    }
}
