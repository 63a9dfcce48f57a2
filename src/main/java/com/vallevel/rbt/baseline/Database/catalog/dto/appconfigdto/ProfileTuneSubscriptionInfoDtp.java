package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Profile tune subscription settings: the offer for new users, the one for active users, and the
 * charge class sent with profile tune purchases.
 */
public class ProfileTuneSubscriptionInfoDtp implements Serializable {

    @SerializedName("new_user")
    NewUser newUser;

    @SerializedName("active_user")
    NewUser activeUser;

    @SerializedName("charge_class")
    String chargeClass;

    public NewUser getNewUser() {
        return newUser;
    }

    public NewUser getActiveUser() {
        return activeUser;
    }

    public String getChargeClass() {
        return chargeClass;
    }
}
