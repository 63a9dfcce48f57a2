/*
 * Carries the auto-detect demo settings bound by Gson: a description, chart id and title for the
 * demo, plus one AutoDetectProfileIdDTO for each of five situations (driving, meeting, low
 * battery, silent and roaming). Each field has a plain getter and setter with no checks. Any key
 * absent from the JSON leaves its field null.
 */
package com.vallevel.rbt.baseline.Database.catalog.dto;

import com.google.gson.annotations.SerializedName;
import com.vallevel.rbt.baseline.Database.catalog.dto.error.AutoDetectProfileIdDTO;

import java.io.Serializable;

public class AutoDetectDTO  implements Serializable{
    @SerializedName("demodescription")
    private String demoDescription;

    /**
     * Kept as a string, so no numeric parsing happens here.
     */
    @SerializedName("demochartid")
    private String demoChartId;

    @SerializedName("demotitle")
    private String demoTitle;

    /**
     * The m-prefixed field names do not matter to Gson. The annotation strings decide which JSON
     * key fills each field, so renaming a field is harmless but changing a key string breaks the
     * binding.
     */
    @SerializedName("driving")
    private AutoDetectProfileIdDTO mDriving;

    @SerializedName("meeting")
    private AutoDetectProfileIdDTO mMeeting;

    @SerializedName("lowbattery")
    private AutoDetectProfileIdDTO mLowBattery;

    @SerializedName("silent")
    private AutoDetectProfileIdDTO mSilent;

    @SerializedName("roaming")
    private AutoDetectProfileIdDTO mRoaming;

    public String getDemoDescription() {
        return demoDescription;
    }

    public String getDemoChartId() {
        return demoChartId;
    }

    public String getDemoTitle() {
        return demoTitle;
    }

    public AutoDetectProfileIdDTO getDriving() {
        return mDriving;
    }

    public AutoDetectProfileIdDTO getMeeting() {
        return mMeeting;
    }

    public AutoDetectProfileIdDTO getLowBattery() {
        return mLowBattery;
    }

    public AutoDetectProfileIdDTO getSilent() {
        return mSilent;
    }

    public AutoDetectProfileIdDTO getRoaming() {
        return mRoaming;
    }

    public void setDemoDescription(String demoDescription) {
        this.demoDescription = demoDescription;
    }

    public void setDemoChartId(String demoChartId) {
        this.demoChartId = demoChartId;
    }

    public void setDemoTitle(String demoTitle) {
        this.demoTitle = demoTitle;
    }

    /**
     * Setter parameters drop the m prefix, and each setter stores its argument as given, null
     * included.
     */
    public void setDriving(AutoDetectProfileIdDTO driving) {
        this.mDriving = driving;
    }

    public void setMeeting(AutoDetectProfileIdDTO meeting) {
        this.mMeeting = meeting;
    }

    public void setLowBattery(AutoDetectProfileIdDTO lowBattery) {
        this.mLowBattery = lowBattery;
    }

    public void setSilent(AutoDetectProfileIdDTO silent) {
        this.mSilent = silent;
    }

    public void setRoaming(AutoDetectProfileIdDTO roaming) {
        this.mRoaming = roaming;
    }
}
