/*
 * Enumerates the user's meeting-profile states with explicit int codes, and persists the current
 * one in shared preferences as that code rather than as the ordinal.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.c;

import android.content.Context;

import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

public enum MeetingUserState {
    ALL_MEETINGS_IN_DAY(1),
    ALL_MEETINGS_IN_DAY_DISABLED_TEMPORARY(3),
    NO_SELECTION_MADE(5),
    ALL_MEETINGS_IN_DAY_SET_FAILED(6),
    ALL_MEETINGS_IN_DAY_SET_PROGRESS(9),
    ALL_MEETINGS_IN_DAY_SYSTEM_DISABLED(10);

    private static final String MEETING_PROFILE_USER_STATE_SHARED_PREF_KEY = "MEETING_PROFILE_USER_STATE_SHARED_PREF_KEY";
    private final int value;

    MeetingUserState(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants; the codes are not contiguous, so an unmatched code such as
     * 2 or 4 returns null rather than a constant.
     */
    public static MeetingUserState fromValue(int value) {
        MeetingUserState[] values = MeetingUserState.values();
        MeetingUserState meetingUserState = null;
        for (MeetingUserState mus : values) {
            if (mus.getValue() == value) {
                meetingUserState = mus;
                break;
            }
        }
        return meetingUserState;
    }

    /**
     * With nothing stored, the default code 5 maps to NO_SELECTION_MADE; a stored code that
     * matches no constant yields null.
     */
    public static MeetingUserState getCurrentUserMeetingState(Context mContext) {
        SharedPrefProvider instance = SharedPrefProvider.getInstance(mContext);
        return fromValue(instance.getSharedInt(MEETING_PROFILE_USER_STATE_SHARED_PREF_KEY, NO_SELECTION_MADE.getValue()));

    }

    /**
     * The state must be non-null because its code is read before writing.
     */
    public static void updateUserMeetingState(Context mContext, MeetingUserState meetingUserState) {
        SharedPrefProvider instance = SharedPrefProvider.getInstance(mContext);
        instance.writeSharedIntValue(MEETING_PROFILE_USER_STATE_SHARED_PREF_KEY, meetingUserState.getValue());
    }

    public int getValue() {
        return value;
    }
}
