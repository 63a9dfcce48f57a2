/*
 * Wraps the nested "filter_parameters" JSON object, and the getter returns null when that key is
 * absent.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners;

import com.google.gson.annotations.SerializedName;

public class BannerUserTypeDTO {

    @SerializedName("filter_parameters")
    BannerFilterTypeDTO filterTypeDTO;

    public BannerFilterTypeDTO getFilterTypeDTO() {
        return this.filterTypeDTO;
    }

}
