/*
 * Gson-mapped settings for users registered on the app only: a launch-count display frequency and
 * a message, both as raw strings with no setters.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserStatusRegisteredUserDTO implements Serializable {

    /**
     * Read from display_frequency_launchcount, so the value counts launches rather than days; it
     * is not parsed here.
     */
    @SerializedName("display_frequency_launchcount")
    String userRegisteredDisplayFrequency;
    @SerializedName("message")
    String userRegisteredMessage;

    public String getUserRegisteredDisplayFrequency() {
        return userRegisteredDisplayFrequency;
    }

    public String getUserRegisteredMessage() {
        return userRegisteredMessage;
    }
}
