package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "nametunes" section of the app configuration. The languages are kept as the raw map Gson
 * builds (display name to an object holding "langauge_code" and "index"), which
 * BaselineApp.parseNametuneLanguages reads.
 */
public class NametuneDTO implements Serializable {

    @SerializedName("language")
    Object language;

    @SerializedName("createnametune")
    CreateNametuneDTO crateNametuneDTO;

    public Object getLanguage() {
        return language;
    }

    public CreateNametuneDTO getCrateNametuneDTO() {
        return crateNametuneDTO;
    }
}
