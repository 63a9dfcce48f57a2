/*
 * Process-wide static flags shared by meeting classes; reminders fire one minute later by default.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

public class MeetingSyncState
{

    public static int reminderOffsetMinutes=1;
    public static boolean isMeetingCheckPending=false;
    public static boolean isMeetingRbtSetting=false;

}
