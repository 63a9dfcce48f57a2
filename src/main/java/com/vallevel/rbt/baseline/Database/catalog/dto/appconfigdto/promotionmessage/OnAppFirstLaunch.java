/*
 * Holds the first-launch "offers" value as an untyped Object, so Gson keeps its JSON shape and
 * callers must cast it.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnAppFirstLaunch implements Serializable {

    @SerializedName("offers")
    Object offers;

    public Object getOffers() {
        return this.offers;
    }

    public void setOffers(Object offers) {
        this.offers = offers;
    }
}
