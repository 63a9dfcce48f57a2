package com.vallevel.rbt.baseline.Database.catalog.dto.banner;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The banners of one banner group, in display order; empty when the JSON has none.
 */
public class BannerListDTO implements Serializable {

    @SerializedName("banners")
    private List<BannerDTO> banners = new ArrayList<BannerDTO>();

    public List<BannerDTO> getBanners() {
        return banners;
    }
}
