/*
 * Wraps one untyped value that Gson reads from the JSON key named in the annotation; as an Object
 * field it may hold a map, list, string, number or boolean.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CatalogLanguageDTO implements Serializable {

    /**
     * The Java field name differs from the JSON key, and only the annotated key decides what Gson
     * fills.
     */
    @SerializedName("langauge")
    Object catalog_language;

    /**
     * 
     * @return The catalog_language
     */
    public Object getCatalog_language() {
        return catalog_language;
    }

    /**
     * 
     * @param catalog_language
     *            The catalog_language
     */
    public void setCatalog_language(Object catalog_language) {
        this.catalog_language = catalog_language;
    }

}
