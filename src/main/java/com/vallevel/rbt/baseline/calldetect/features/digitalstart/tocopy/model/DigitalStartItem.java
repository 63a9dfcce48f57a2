/*
 * Gson-mapped response item that carries the id and source DigitalStartManager uses to fetch and
 * show a ringback.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DigitalStartItem implements Serializable {

    @SerializedName("id")
    Integer itemId;
    @SerializedName("source")
    String source;

    public Integer getItemId() {
        return itemId;
    }

    public String getSource() {
        return source;
    }
}
