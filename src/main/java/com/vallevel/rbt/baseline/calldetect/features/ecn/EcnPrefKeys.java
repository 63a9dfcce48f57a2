/*
 * Names the shared-preference keys used by the ECN feature; each key string is the only link
 * between the code that writes a value and the code that reads it, so renaming one orphans stored
 * data.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn;

public class EcnPrefKeys {

    public static String chartIdKey = "ecn_chart_id";
    /**
     * UserToneCache writes and reads the cached user tone list under this key.
     */
    public static String userTunesKey = "user_rbt_tunes";
    public static String lastTrackIndexKey = "ecn_last_track_shown_index";
    public static String trackListKey = "ecn_track_list";
    public static String trackRefreshTimeKey = "ecn_track_refresh_time";
    public static String weeklyNotificationCountKey = "ecn_weekly_notification_count";
    public static String notificationLastShownKey = "ecn_notification_last_shown_time";
    public static String displayIntervalKey = "ecn_display_interval_days";
    public static String callSequenceKey = "ecn_call_sequence";
    public static String weeklyLimitKey = "ecn_weekly_limit";
    public static String specialCallerKey = "special_caller";
    public static String specialCallerListKey = "special_caller_list";
    public static String callStateKey = "call_state";
    public static String incomingNumberKey = "incoming_number";
}
