/*
 * Gson-mapped EOCN config combining Content, Displayrules and a disable flag read from the
 * disablefeature key. getDefaultInstance composes the default Content and Displayrules and leaves
 * the flag null. isDisable is the only way the flag is read.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EOCN implements Serializable {

    @SerializedName("content")
    public Content content;

    /**
     * Has no getter; code reads it only through isDisable, which turns the raw string into a
     * boolean.
     */
    @SerializedName("disablefeature")
    String disableFeature;

    @SerializedName("displayrules")
    public Displayrules displayrules;
    public static EOCN getDefaultInstance(){
        EOCN eocn = new EOCN();
        eocn.setContent(Content.getDefaultInstance());
        eocn.setDisplayrules(Displayrules.getDefaultInstance());
        return eocn;
    }
    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public void setDisableFeature(String disableFeature) {
        this.disableFeature = disableFeature;
    }

    /**
     * Returns false when the flag is null, which includes JSON without disablefeature and the
     * default instance.
     */
    public boolean isDisable() {
        if (disableFeature == null) return false;
        // Case-insensitive: TRUE, true and True give true, while any other text such as yes or 1
        // gives false.
        return disableFeature.equalsIgnoreCase("TRUE");
    }

    public Displayrules getDisplayrules() {
        return displayrules;
    }

    public void setDisplayrules(Displayrules displayrules) {
        this.displayrules = displayrules;
    }
}
