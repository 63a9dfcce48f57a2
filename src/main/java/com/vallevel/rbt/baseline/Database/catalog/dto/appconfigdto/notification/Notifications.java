/*
 * Root of the notification settings. Gson maps the "inapp_notification" object into one nested
 * holder, which is null when that key is absent.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Notifications implements Serializable {

    public InappNotification getInappNotification() {
        return inappNotification;
    }

    public void setInappNotification(InappNotification inappNotification) {
        this.inappNotification = inappNotification;
    }


    @SerializedName("inapp_notification")
    private InappNotification inappNotification;

    }
