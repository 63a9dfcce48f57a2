package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One restriction on an availability; its value is the catalog subscription id the item is
 * supported under, which callers compare with the user's own subscription.
 */
public class RestrictionDTO implements Serializable {

    @SerializedName("value")
    private String value;

    public String getValue() {
        return value;
    }
}
