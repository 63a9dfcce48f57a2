/*
 * Promotion settings root, where Gson maps "onapp_first_launch" into a holder whose offers stay
 * untyped. The getter returns null when that key is missing.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.promotionmessage;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromotionMessage implements Serializable {

    @SerializedName("onapp_first_launch")
    OnAppFirstLaunch onAppFirstLaunch;

    public OnAppFirstLaunch getOnAppFirstLaunch() {
        return this.onAppFirstLaunch;
    }

    public void setOnAppFirstLaunch(OnAppFirstLaunch onAppFirstLaunch) {
        this.onAppFirstLaunch = onAppFirstLaunch;
    }
}
