package com.vallevel.rbt.baseline.Database.catalog.dto.unsubscription;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The "unsubscription" section of the app configuration.
 */
public class UnsubscriptionConfigDTO implements Serializable {

    @SerializedName("unsubscribe")
    private UnsubscribeDTO unsubscribe;

    public UnsubscribeDTO getUnsubscribe() {
        return unsubscribe;
    }
}
