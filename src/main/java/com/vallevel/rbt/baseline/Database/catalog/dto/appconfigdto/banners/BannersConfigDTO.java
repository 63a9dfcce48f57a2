/*
 * Top-level banner settings, in which "usertypebanners" holds a "filter_parameters" object
 * carrying the three required-filter flags.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.banners;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannersConfigDTO implements Serializable {

    @SerializedName("usertypebanners")
    BannerUserTypeDTO userTypeBanners;


    public BannerUserTypeDTO getUserTypeBanners() {
        return this.userTypeBanners;
    }
}
