/*
 * Keeps the single currently playing meeting state in shared preferences under one fixed key,
 * stored and read back as a whole object through SharedPrefProvider. Instances are filled through
 * setters, then persisted with savePlayingState. Changing an instance afterwards does not touch
 * the stored copy until it is saved again.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.c;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;

import java.io.Serializable;

public class MeetingPlayingState implements Serializable {

    private static final String SHARED_PREF_KEY_MAIN_PLAYING_STATE = "MEETING_CURRENTLY_PLAYING_STATE";
    private String meetingName;
    private long startTime;
    private long endTime;
    private String playRuleId;

    public static MeetingPlayingState getPlayingState(Context context) {
        SharedPrefProvider instance = SharedPrefProvider.getInstance(context);
        return instance.getSharedObjectValue(SHARED_PREF_KEY_MAIN_PLAYING_STATE, MeetingPlayingState.class);
    }

    public static void savePlayingState(Context context, MeetingPlayingState meetingModel) {
        SharedPrefProvider instance = SharedPrefProvider.getInstance(context);
        instance.writeSharedObjectValue(SHARED_PREF_KEY_MAIN_PLAYING_STATE, meetingModel);
    }

    /**
     * Yields null both when no state is stored and when the stored state has no play rule id.
     */
    public static String getCurrentPlayRuleId(Context mContext) {
        MeetingPlayingState playingState = getPlayingState(mContext);
        String playRuleId = null;
        if (playingState != null) {
            playRuleId = playingState.playRuleId;
        }
        return playRuleId;
    }

    /**
     * Clears the state by writing null in place of the object under the same key.
     */
    public static void clearPlayingState(Context context) {
        SharedPrefProvider.getInstance(context).writeSharedObjectValue(SHARED_PREF_KEY_MAIN_PLAYING_STATE, null);
    }

    public long getEndTime() {
        return endTime;
    }

    /**
     * The time setters and setPlayRuleId also log the new value at error level under the sync
     * job's tag.
     */
    public void setStartTime(long startTime) {
        this.startTime = startTime;
        Log.e(MeetingSyncJob.LOG_TAG, "setting meeting startTime " + startTime);
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public String getPlayRuleId() {
        return playRuleId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
        Log.e(MeetingSyncJob.LOG_TAG, "setting meeting endTime " + endTime);

    }

    public void setPlayRuleId(String playRuleId) {
        this.playRuleId = playRuleId;
        Log.e(MeetingSyncJob.LOG_TAG, "setting meeting playrule id " + playRuleId);
    }
}
