package com.vallevel.rbt.baseline.Database.catalog.dto.availability;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * How an item can be had: the right it is sold with, the individual retail prices on offer and
 * the restrictions that apply (such as the catalog subscription it needs). Lists start empty so a
 * missing JSON key gives an empty list.
 */
public class AvailabilityDTO implements Serializable {

    /**
     * The right an item is sold with; content classes fill in their own default when the JSON
     * gives none.
     */
    public enum AvailabilityRights {
        @SerializedName("rental")
        RENTAL,
        @SerializedName("download")
        DOWNLOAD
    }

    @SerializedName("right")
    private AvailabilityRights right;

    @SerializedName("individual")
    private List<RetailPriceDTO> individual = new ArrayList<RetailPriceDTO>();

    @SerializedName("restrictions")
    private List<RestrictionDTO> restrictions = new ArrayList<RestrictionDTO>();

    public AvailabilityRights getRight() {
        return right;
    }

    public void setRight(AvailabilityRights right) {
        this.right = right;
    }

    public List<RetailPriceDTO> getIndividual() {
        return individual;
    }

    public List<RestrictionDTO> getRestrictions() {
        return restrictions;
    }
}
