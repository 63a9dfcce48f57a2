package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The subtype of an asset in a play rule, such as RINGBACK_PROFILE or RINGBACK_NAMETUNE, sent as
 * {"type": ...}.
 */
public class SubtypeDTO implements Serializable {

    @SerializedName("type")
    String type;

    public SubtypeDTO(String type) {
        this.type = type;
    }
}
