/*
 * Gathers the string keys for profile settings: two profile lists, a switch for all-auto, switches
 * for the silent, low battery, roaming, meeting and driving cases, and a tag.
 */
package com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs;

public class ProfilePrefKeys {

    public static String autoProfileList = "auto_profile_list";
    public static String manualProfileList = "manual_profile_list";
    public static String enableAllAuto = "enable_all_auto";
    public static String enableSilent = "enable_silent";
    public static String enableLowBattery = "enable_low_battery";
    public static String enableRoaming = "enable_roaming";
    public static String enableMeeting = "enable_meeting";
    public static String enableDriving = "enable_driving";
    public static String autoTag = "auto_tag";

}
