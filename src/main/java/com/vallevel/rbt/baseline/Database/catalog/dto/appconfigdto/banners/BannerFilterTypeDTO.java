/*
 * Reads three flags from JSON as strings, using Gson, and turns each one into a boolean, so a flag
 * that is missing or null reads as false.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerFilterTypeDTO implements Serializable{

    @SerializedName("is_classofservice_required")
    String isClassOfserviceRequired;

    @SerializedName("is_language_required")
    String isLanguageRequired;

    @SerializedName("is_usertype_required")
    String isUserTypeRequired;


    /**
     * Returns true only for the text "true" in any letter case, such as "TRUE". The values "yes",
     * "1", empty or null all give false, and the other two flags follow the same rule.
     */
    public boolean isClassOfServiceRequired() {
        return this.isClassOfserviceRequired != null && this.isClassOfserviceRequired.equalsIgnoreCase("true");
    }

    public boolean isLanguageRequired() {
        return this.isLanguageRequired !=null && this.isLanguageRequired.equalsIgnoreCase("true");
    }

    public boolean isUserTypeRequired() {
        return this.isUserTypeRequired !=null && this.isUserTypeRequired.equalsIgnoreCase("true");
    }
}
