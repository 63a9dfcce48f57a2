/*
 * Gson-mapped settings for the all-callers case of the app-and-song step. It holds two day
 * thresholds, a display frequency in days and a message, all as plain strings with no parsing or
 * validation. Any field missing from the JSON stays null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppLaunchSongAllCallerDTO implements Serializable {
    /**
     * Raw string from applaunch_days; callers that need a number must parse it and handle null or
     * non-numeric text themselves.
     */
    @SerializedName("applaunch_days")
    String appLaunchDays;
    /**
     * Bound to the JSON key lasttuneset_days even though the Java name differs, so renaming the
     * field does not change the JSON contract.
     */
    @SerializedName("lasttuneset_days")
    String lastSetTunes;
    /**
     * Holds display_frequency_days; the getter and setter use the same spelling as the field.
     */
    @SerializedName("display_frequency_days")
    String displayFreequenceDays;
    @SerializedName("message")
    String message;

    public String getAppLaunchDays() {
        return appLaunchDays;
    }

    public String getDisplayFreequenceDays() {
        return displayFreequenceDays;
    }

    public String getLastSetTunes() {
        return lastSetTunes;
    }

    public String getMessage() {
        return message;
    }

    public void setAppLaunchDays(String appLaunchDays) {
        this.appLaunchDays = appLaunchDays;
    }

    public void setDisplayFreequenceDays(String displayFreequenceDays) {
        this.displayFreequenceDays = displayFreequenceDays;
    }

    public void setLastSetTunes(String lastSetTunes) {
        this.lastSetTunes = lastSetTunes;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
