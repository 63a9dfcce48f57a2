/*
 * Gson wrapper for the tag endpoint response; tags is null when the key is missing.
 */
package com.vallevel.rbt.baseline.search.response.tag;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SearchTagList {

    @SerializedName("tags")
    public List<SearchTag> tags;

    public List<SearchTag> getTags() {
        return tags;
    }
}
