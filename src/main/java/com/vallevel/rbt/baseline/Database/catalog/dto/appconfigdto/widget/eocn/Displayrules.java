/*
 * Gson-mapped EOCN display rules: a call sequence, a display interval in days and a weekly display
 * limit, all kept as strings. getDefaultInstance sets the first two from CallDetectConstants and
 * leaves the weekly limit null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;

import java.io.Serializable;

public class Displayrules implements Serializable {
    /**
     * Returns a new object on each call; only callsequence and displayintervalDays are set here.
     */
    public static Displayrules getDefaultInstance(){
        Displayrules displayrules = new Displayrules();
        displayrules.setCallsequence(CallDetectConstants.repeatCount);
        // The default interval comes from CallDetectConstants.trackLimit, so the default is tied
        // to that constant.
        displayrules.setDisplayintervalDays(CallDetectConstants.trackLimit);
        return displayrules;
    }
    @SerializedName("callsequence")
    public String callsequence;

    public String getCallsequence() {
        return callsequence;
    }

    public void setCallsequence(String callsequence) {
        this.callsequence = callsequence;
    }

    @SerializedName("displayinterval_days")
    public String displayintervalDays;

    public String getDisplayintervalDays() {
        return displayintervalDays;
    }

    public void setDisplayintervalDays(String displayintervalDays) {
        this.displayintervalDays = displayintervalDays;
    }

    /**
     * Not set by getDefaultInstance, so a default Displayrules returns null here and readers must
     * handle that.
     */
    @SerializedName("weekly_displaylimit")
    public String weeklyDisplayLimit;

    public String getWeeklyDisplayLimit() {
        return weeklyDisplayLimit;
    }

    public void setWeeklyDisplayLimit(String weeklyDisplayLimit) {
        this.weeklyDisplayLimit = weeklyDisplayLimit;
    }
}
