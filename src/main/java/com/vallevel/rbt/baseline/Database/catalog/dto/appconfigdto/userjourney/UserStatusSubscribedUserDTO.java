/*
 * Holds the subscribed-user config, which Gson fills from three JSON keys. Each key maps to one
 * nested class for a tune-selection case: none chosen, only a profile tune, or UDS enabled with
 * one song. Each nested class reads the same two JSON keys, display_frequency_launchcount and
 * message, into strings. Because the three classes are alike, code that reads them has to pick the
 * right getter for each case.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.userjourney;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserStatusSubscribedUserDTO implements Serializable {

    /**
     * Null when no_tune_selection is absent; the other two selection fields behave the same way.
     */
    @SerializedName("no_tune_selection")
    NoTuneSelection noTuneSelection;
    @SerializedName("only_profiletune_selection")
    OnlyProfileTuneSelection onlyProfileTuneSelection;
    @SerializedName("uds_enabled_and_onesong_selection")
    UdsEnabledOneSongSelection udsEnabledOneSongSelection;

    public NoTuneSelection getNoTuneSelection() {
        return noTuneSelection;
    }

    public OnlyProfileTuneSelection getOnlyProfileTuneSelection() {
        return onlyProfileTuneSelection;
    }

    public UdsEnabledOneSongSelection getUdsEnabledOneSongSelection() {
        return udsEnabledOneSongSelection;
    }

    /**
     * Declared as a non-static inner class, so each instance belongs to an enclosing
     * UserStatusSubscribedUserDTO, and it does not implement Serializable.
     */
    public class NoTuneSelection {

        /**
         * Launch-count frequency kept as text; parsing it and handling null are left to callers.
         */
        @SerializedName("display_frequency_launchcount")
        String noSelectionDisplayFrequency;
        @SerializedName("message")
        String noSelectionMessage;

        public String getNoSelectionDisplayFrequency() {
            return noSelectionDisplayFrequency;
        }

        public String getNoSelectionMessage() {
            return noSelectionMessage;
        }
    }

    /**
     * Same JSON shape as NoTuneSelection, but bound to only_profiletune_selection through the
     * outer field's annotation.
     */
    public class OnlyProfileTuneSelection {
        @SerializedName("display_frequency_launchcount")
        String onlyProfileTuneDisplayFrequency;
        @SerializedName("message")
        String onlyProfileTuneMessage;

        public String getOnlyProfileTuneDisplayFrequency() {
            return onlyProfileTuneDisplayFrequency;
        }

        public String getOnlyProfileTuneMessage() {
            return onlyProfileTuneMessage;
        }
    }

    /**
     * Filled from uds_enabled_and_onesong_selection; its two strings are returned as-is with no
     * defaulting.
     */
    public class UdsEnabledOneSongSelection {
        @SerializedName("display_frequency_launchcount")
        String udsEnabledDisplayFrequency;
        @SerializedName("message")
        String udsEnabledMessage;

        public String getUdsEnabledDisplayFrequency() {
            return udsEnabledDisplayFrequency;
        }

        public String getUdsEnabledMessage() {
            return udsEnabledMessage;
        }
    }
}
