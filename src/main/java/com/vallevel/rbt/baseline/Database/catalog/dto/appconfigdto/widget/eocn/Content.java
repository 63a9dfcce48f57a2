/*
 * Gson-mapped EOCN content settings: a chart id, a reset-on-change flag and a refresh interval in
 * minutes, all as strings. getDefaultInstance fills all three, taking two of them from
 * CallDetectConstants.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.eocn;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;

import java.io.Serializable;

public class Content implements Serializable {

    @SerializedName("chartid")
    public String chartid;
    /**
     * Builds a fresh instance each call so that changes to one default do not leak into another.
     */
    public static Content getDefaultInstance(){
        Content content = new Content();
        // Empty string rather than null, so callers can call string methods on the default chart
        // id without a null check.
        content.setChartid("");
        // Flag and interval defaults come from CallDetectConstants fields; changing those
        // constants changes these defaults.
        content.setOnchangeResetorder(CallDetectConstants.enabled);
        content.setRefreshintervalMinutes(CallDetectConstants.shortCode);
        return content;
    }
    public String getChartid() {
        return chartid;
    }

    public void setChartid(String chartid) {
        this.chartid = chartid;
    }

    @SerializedName("onchange_resetorder")
    public String onchangeResetorder;

    public String getOnchangeResetorder() {
        return onchangeResetorder;
    }

    public void setOnchangeResetorder(String onchangeResetorder) {
        this.onchangeResetorder = onchangeResetorder;
    }

    /**
     * Stored as text just as the JSON carries it; nothing here turns it into a number of minutes.
     */
    @SerializedName("refreshinterval_minutes")
    public String refreshintervalMinutes;

    public String getRefreshintervalMinutes() {
        return refreshintervalMinutes;
    }

    public void setRefreshintervalMinutes(String refreshintervalMinutes) {
        this.refreshintervalMinutes = refreshintervalMinutes;
    }
}
