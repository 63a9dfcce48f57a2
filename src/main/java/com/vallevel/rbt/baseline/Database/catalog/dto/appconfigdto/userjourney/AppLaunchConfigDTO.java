/*
 * Gson-mapped settings for the launch-only step of the user journey: a display frequency in days
 * and a message, both kept as raw strings.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AppLaunchConfigDTO implements Serializable {
    /**
     * Kept as a String exactly as the JSON gives it; nothing here parses it to a number or checks
     * its range.
     */
    @SerializedName("display_frequency_days")
    String displayFrequencyLaunchDays;
    /**
     * Has no getter or setter in this class, so only reflective deserialization or code in this
     * package reads or writes it.
     */
    @SerializedName("message")
    String appLaunchMessage;

    public String getDisplayFrequencyLaunchDays() {
        return displayFrequencyLaunchDays;
    }

    public void setDisplayFrequencyLaunchDays(String displayFrequencyLaunchDays) {
        this.displayFrequencyLaunchDays = displayFrequencyLaunchDays;
    }
}
