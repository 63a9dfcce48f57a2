package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "subscriptioninfo" section of the app configuration; also kept in shared preferences under
 * PROFILE_SUBSCRIPTION_CONFIGS.
 */
public class SubscriptionInfoDTO implements Serializable {

    @SerializedName("profiletune")
    ProfileTuneSubscriptionInfoDtp profiletune;

    public ProfileTuneSubscriptionInfoDtp getProfiletune() {
        return profiletune;
    }
}
