/*
 * Static helpers that turn stored meetings into reminder alarms and drive the meeting profile
 * tune. Each reminder is a broadcast PendingIntent to MeetingReminderReceiver whose request code
 * comes from the meeting's unique key, so creating, updating and cancelling for the same meeting
 * all address one alarm. Every tune-setting path first writes the affected meetings under the
 * shared-preference key "meetings_list_needs_to_be_update" and then asks ProfileTunePresenter to
 * update the default rule for the "meeting" song id. User-level state changes go through
 * MeetingUserState. Time helpers and a duration parser support these paths.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.alarm.AlarmHelper;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.helper.MeetingContentHelper;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingPlayingState;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingUserState;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

public class MeetingReminderScheduler {

    /**
     * This will create alarms to schedule reminders for multiple Meetings
     * @param context Context
     * @param meetings meetings as a List
     */
    public static void createMeetingReminders(Context context,List<MeetingModel> meetings){

        // The list must be non-null, since its size is read before the loop.
        Log.d(MeetingSyncJob.LOG_TAG, "createMeetingReminders: "+meetings.size());
        for (MeetingModel meeting: meetings){

            // The alarm time is the start minus five minutes, from parseReminderTime. Meetings
            // without a start time get no alarm and are only logged.
            if(meeting.getStartMillis()!=null) {
                Log.d(MeetingSyncJob.LOG_TAG, "createMeetingReminders: meeting - " + meeting.getUniqueKey()+" - "+meeting.getStartTimeStr());
                AlarmHelper.scheduleAlarm(createReminderIntent(context, meeting), parseReminderTime(meeting.getStartMillis()));
            } else {
                Log.e(MeetingSyncJob.LOG_TAG, "createMeetingReminders: start time null" );
            }
        }
    }

    /**
     * This will cancel the reminder alarms of multiple Meetings
     * @param context Context
     * @param meetings meetings as a List
     */
    public static void deleteMeetingReminders(Context context,List<MeetingModel> meetings){

        Log.d(MeetingSyncJob.LOG_TAG, "deleteMeetingReminders: "+meetings.size());
        for (MeetingModel meeting: meetings){
            Log.d(MeetingSyncJob.LOG_TAG, "deleteMeetingReminders: meeting - " + meeting.getUniqueKey()+" - "+meeting.getStartTimeStr());
            // Cancelling works because createReminderIntent rebuilds an intent with the same
            // receiver class and request code as at scheduling. Android's PendingIntent matching
            // ignores extras, so only the key-derived request code tells meetings apart.
            AlarmHelper.cancelAlarm(createReminderIntent(context,meeting));
        }
    }

    /**
     * Schedules relative to now, not to the meeting start. It fires reminderOffsetMinutes (default
     * 1) after the call and reuses the meeting's request code, so it addresses that meeting's
     * existing reminder.
     */
    public static void rescheduleReminder(Context context, MeetingModel meeting){
        Log.d(MeetingSyncJob.LOG_TAG, "rescheduleMeetingReminders: meeting - " + meeting.getUniqueKey()+" - "+meeting.getStartTimeStr());
        AlarmHelper.scheduleAlarm(createReminderIntent(context,meeting),getReminderTimeMillis());
    }

    /**
     * This will update alarms for all Meetings
     * @param context Context
     * @param meetings meetings as a List
     */
    public static void updateMeetingReminders(Context context,List<MeetingModel> meetings){

        // Has the same body as createMeetingReminders. Updating relies on the unchanged request
        // code, so the new start minus five minutes is scheduled on the same PendingIntent
        // identity.
        Log.d(MeetingSyncJob.LOG_TAG, "updateMeetingReminders: "+meetings.size());
        for (MeetingModel meeting: meetings){

            if(meeting.getStartMillis()!=null) {
                Log.d(MeetingSyncJob.LOG_TAG, "updateMeetingReminders: meeting - " + meeting.getUniqueKey() +" - "+meeting.getStartTimeStr());
                AlarmHelper.scheduleAlarm(createReminderIntent(context, meeting), parseReminderTime(meeting.getStartMillis()));
            } else {
                Log.e(MeetingSyncJob.LOG_TAG, "updateMeetingReminders: start time null" );
            }
        }
    }



    /**
     *
     * @param settingRbt Meeting to be scheduled for RBT
     */
    public static void handleNewMeeting(Context context,MeetingModel settingRbt){

        // The playing state is read through DeviceUtils.appContext rather than the passed context.
        // A null result means no meeting rule is currently recorded.
        MeetingPlayingState meetingPlayingState=MeetingPlayingState.getPlayingState(DeviceUtils.appContext);
        long  currentEndTime = 0;
        String currentPlayRuleId = null;
        if (meetingPlayingState != null) {
            currentEndTime = meetingPlayingState.getEndTime();
            currentPlayRuleId = meetingPlayingState.getPlayRuleId();
            Log.e(MeetingSyncJob.LOG_TAG, "currentlySettingPlayruleEndTime :-- "+currentEndTime);
            Log.e(MeetingSyncJob.LOG_TAG, "currentSettingPlayrule :-- "+currentPlayRuleId);
        }

        // If no rule is recorded, or the recorded rule's end time has passed, the stale state is
        // cleared and a fresh rule is built for this meeting.
        if ((meetingPlayingState == null) || (System.currentTimeMillis()>currentEndTime)){
            Log.e(MeetingSyncJob.LOG_TAG, "New Meeting RBT :-- " + settingRbt.parseEndMillis()+" Title:- "+settingRbt.getStartTimeStr());
            MeetingPlayingState.clearPlayingState(context);
            setPlayRuleForMeeting(settingRbt);

        }else{
            List<MeetingModel> upcomingScheduledMeetings = MeetingProfileDao.getUpcomingScheduledMeetings(context);
            long maxEndTime = MeetingReminderScheduler.getMaxEndTime(upcomingScheduledMeetings);
            // A rule is still playing, so the latest end among upcoming scheduled meetings is
            // compared with the rule's end within plus or minus 60000 ms. Example: rule end
            // 10:00:00 and latest end 10:00:45 fall within the window, so the new meeting joins
            // the running rule. Its tune flag is set to 1, the current play rule id is stored on
            // it, and the processing flag is cleared. A latest end of 10:05 instead rebuilds the
            // rule from all upcoming meetings.
            if((maxEndTime>=currentEndTime-60000)&&(maxEndTime<=currentEndTime+60000))
            {
                MeetingProfileDao.setTuneFlag(DeviceUtils.appContext,settingRbt.getUniqueKey(),1);
                MeetingProfileDao.setPlayruleForMeeting(DeviceUtils.appContext,settingRbt.getUniqueKey(),currentPlayRuleId);
                MeetingReminderScheduler.clearMeetingProcessingFlag(context);
            }
            else {
                MeetingReminderScheduler.setMeetingRbtForCurrentMeeting();
            }
        }
    }
    /**
     * Gathers every stored meeting that shares this meeting's start time, matched by the
     * start-millis string. It stores that list under the shared key before requesting the rule
     * update.
     */
    private static void setPlayRuleForMeeting(MeetingModel meeting){
        List<MeetingModel> meetingsToBeUpdated=MeetingProfileDao.getMeetingsByStartTime(DeviceUtils.appContext,meeting.getStartMillis());
        Log.e(MeetingSyncJob.LOG_TAG,"Meetings to be updated:-- \n");
        SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList("meetings_list_needs_to_be_update",meetingsToBeUpdated);
        for (MeetingModel meetingModel:meetingsToBeUpdated)
        {
            Log.e(MeetingSyncJob.LOG_TAG,"Title -- "+meetingModel.getStartTimeStr()+ "  StartTime -- "+meetingModel.parseStartMillis()+"  EndTime -- "+meetingModel.parseEndMillis());
        }
        //setting rbt.
        Log.d(MeetingSyncJob.LOG_TAG, "onReceive: ALL_MEETINGS_IN_DAY");
        new ProfileTunePresenter().updateDefaultRule(AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getSongId("meeting"));
    }
    /**
     * Like setPlayRuleForMeeting, but the stored list is every upcoming scheduled meeting, so the
     * rule is rebuilt across all of them.
     */
    private static void setMeetingRbtForCurrentMeeting() {
        List<MeetingModel> upcomingScheduledMeetings = MeetingProfileDao.getUpcomingScheduledMeetings(DeviceUtils.appContext);
        SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList("meetings_list_needs_to_be_update", upcomingScheduledMeetings);
        Log.d(MeetingSyncJob.LOG_TAG, "setMeetingRBTForCurrentlyPlayingMeeting");
        new ProfileTunePresenter().updateDefaultRule(AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getSongId("meeting"));
    }



    public static void markMeetingSetFailed(Context context) {
        MeetingUserState.updateUserMeetingState(context, MeetingUserState.ALL_MEETINGS_IN_DAY_SET_FAILED);
    }
    /**
     * Returns true only when the user state is ALL_MEETINGS_IN_DAY or its in-progress variant and
     * the meeting feature is available. Any other state returns false without checking the
     * feature.
     */
    public static boolean isMeetingsInDayEnabled(Context context)  {
        MeetingUserState currentUserMeetingState = MeetingUserState.getCurrentUserMeetingState(context);
        if((currentUserMeetingState==MeetingUserState.ALL_MEETINGS_IN_DAY) || (currentUserMeetingState==MeetingUserState.ALL_MEETINGS_IN_DAY_SET_PROGRESS)) {
            if(MeetingContentHelper.isMeetingFeatureAvailable()){
                return true;
            }
        }
        return false;
    }

    public static void refreshMeetingRbt(Context context) {
        List<MeetingModel> meetingsToBeUpdated = MeetingProfileDao.getUpcomingScheduledMeetings(context);
        // With nothing upcoming there is no rule to set. The state becomes enabled at once and a
        // SUCCESS ResultEvent2 is posted on the default EventBus. The DAO result must be non-null
        // for the isEmpty call.
        if (meetingsToBeUpdated.isEmpty()) {
            setMeetingsEnabled(DeviceUtils.appContext);
            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
        } else {
            // re-schedule meeting rbt
            SharedPrefProvider.getInstance(context).writeSharedList("meetings_list_needs_to_be_update", meetingsToBeUpdated);
            // The in-progress state is recorded before the presenter call, so
            // isMeetingsInDayEnabled still reports true during the update.
            setMeetingsInProgress(context);

            ProfileTunePresenter profileSetter = new ProfileTunePresenter();
            String songId = AutoProfileTuneDataSource.getInstance(context).getSongId("meeting");
            profileSetter.updateDefaultRule(songId);
        }
    }

    public static PendingIntent createReminderIntent(Context context, MeetingModel meeting) {

        Intent reminderIntent=new Intent(context,MeetingReminderReceiver.class);
        // The key travels as an extra so the receiver can identify the meeting when the alarm
        // fires.
        reminderIntent.putExtra("meeting_intent_extra",meeting.getUniqueKey());
        // The request code is the unique key parsed as an int, so the key must be a decimal string
        // within int range or Integer.parseInt throws NumberFormatException. Example: key "1234"
        // gives request code 1234. FLAG_UPDATE_CURRENT keeps one PendingIntent per key and
        // replaces its extras.
        PendingIntent reminderPendingIntent=PendingIntent.getBroadcast(context,
                Integer.parseInt(meeting.getUniqueKey()),reminderIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        return reminderPendingIntent;
    }



    public static void setMeetingsEnabled(Context context) {
        MeetingUserState.updateUserMeetingState(context, MeetingUserState.ALL_MEETINGS_IN_DAY);
    }
    public static void setMeetingsInProgress(Context context){
        MeetingUserState.updateUserMeetingState(context,MeetingUserState.ALL_MEETINGS_IN_DAY_SET_PROGRESS);

    }
    public static void setMeetingsDisabledTemporarily(Context context) {
        MeetingUserState.updateUserMeetingState(context, MeetingUserState.ALL_MEETINGS_IN_DAY_DISABLED_TEMPORARY);

    }


    /**
     * Returns 0 for a null or empty list. Otherwise it starts from the first meeting's parsed end
     * and keeps the largest. Example: ends 1000, 3000 and 2000 give 3000.
     */
    public static long getMaxEndTime(List<MeetingModel> meetingsForTheDay) {
        long maxEndTime = 0;
        if (meetingsForTheDay != null && meetingsForTheDay.size() > 0) {
            maxEndTime = meetingsForTheDay.get(0).parseEndMillis();

            for (int i = 1; i < meetingsForTheDay.size(); i++) {

                long endTime = meetingsForTheDay.get(i).parseEndMillis();
                if (endTime > maxEndTime) {
                    maxEndTime = endTime;
                }
            }

        }
        return maxEndTime;
    }
    public static long getReminderTimeMillis() {
        // Seconds and milliseconds are kept. Example: at 10:00:30 with the default offset of 1,
        // the result is 10:01:30.
        Calendar currentTime=Calendar.getInstance();
        currentTime.add(Calendar.MINUTE,MeetingSyncState.reminderOffsetMinutes);
        long millis=currentTime.getTimeInMillis();
        return millis;}

    /**
     * Mirror of getMaxEndTime that keeps the smallest parsed start. A null or empty list gives 0.
     */
    public static long getEarliestStartTime(List<MeetingModel> meetingsForTheDay) {
        long startTime = 0;
        if (meetingsForTheDay != null && meetingsForTheDay.size() > 0) {
            startTime = meetingsForTheDay.get(0).parseStartMillis();

            for (int i = 1; i < meetingsForTheDay.size(); i++) {
                long meetingStartTime = meetingsForTheDay.get(i).parseStartMillis();
                if (meetingStartTime < startTime) {
                    startTime = meetingStartTime;
                }
            }
        }
        return startTime;}


    public static void disableMeetingsBySystem(Context context) {
        MeetingUserState.updateUserMeetingState(context, MeetingUserState.ALL_MEETINGS_IN_DAY_SYSTEM_DISABLED);
    }

    /**
     * Current time with seconds and milliseconds cleared
     *
     * @return millis of the current minute
     */
    public static long getCurrentMinuteMillis() {
        // Uses the default time zone. Example: 10:15:42.318 becomes 10:15:00.000.
        Calendar currentTime=Calendar.getInstance();
        currentTime.set(Calendar.SECOND,0);
        currentTime.set(Calendar.MILLISECOND,0);
        return currentTime.getTimeInMillis();
    }


    /**
     * To calculate reminder Time, five minutes before the meeting start
     *
     * @param startMillis meeting start time in millis as text
     * @return millis of reminderTime
     */
    public static long parseReminderTime(String startMillis) {
        // 300000 ms is five minutes, so "900000" gives 600000. A non-numeric string throws
        // NumberFormatException.
        return Long.parseLong(startMillis)-300000L;
    }

    /**
     * Treats the whole list as one span from the earliest start to the latest end, both inclusive,
     * so gaps between meetings count as in a meeting. Example: meetings 9–10 and 11–12 give true
     * at 10:30. An empty list gives bounds of 0 and 0, so the result is false.
     */
    public static boolean isCurrentlyInMeeting(List<MeetingModel> meetingsForTheDay){
        long endTime =  getMaxEndTime(meetingsForTheDay);
        long startTime = getEarliestStartTime(meetingsForTheDay);
        long currentTime = Calendar.getInstance().getTimeInMillis();
        if(currentTime >= startTime && currentTime <= endTime){
            return true;
        }
        return false;
    }
    public static boolean isAutoProfileSyncDue(Context applicationContext) {
        long lastSetTime=SharedPrefProvider.getInstance(applicationContext).getSharedLong("AUTO_PROFILE_LAST_SET_TIME",0l);
        // Due when no time has been stored (0), or when more than 300000 ms (five minutes) have
        // passed. Example: stored time T is not due at T+300000 and is due at T+300001.
        if((lastSetTime==0)||(lastSetTime+300000L <Calendar.getInstance().getTimeInMillis()))
        {
            return true;
        }
        return false;
    }
    /**
     * True only if the device is in system disabled state and either no profile tune is set
     * or the profile tune currently set is the given one.
     */
    public static boolean isSystemDisabledForProfile(Context context, Constants.PROFILE_TUNES profileTune) {
        ProfileTunesAutoDetectItemDTO setTune = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
        return ((setTune != null && setTune.getTag() != null && setTune.getTag() == profileTune) || setTune == null || setTune.getTag() == null)
                && MeetingUserState.getCurrentUserMeetingState(context) == MeetingUserState.ALL_MEETINGS_IN_DAY_SYSTEM_DISABLED;
    }

    /**
     * Returns true for any tag other than MEETING, including a lookup that yields null.
     */
    public static boolean isNotMeetingTune(Context context, String profileKey) {
        return AutoProfileTuneDataSource.getInstance(context).getAutoProfileTuneTag(profileKey) != Constants.PROFILE_TUNES.MEETING;
    }

    public static void clearMeetingProcessingFlag(Context context) {
        // Resets the "MEETING_SET_PROCESSING" flag. handleNewMeeting calls this after attaching a
        // meeting to the running rule.
        SharedPrefProvider.getInstance(context).writeSharedBooleanValue("MEETING_SET_PROCESSING",false);
    }
    public static boolean isMeetingProfileSectionToBeShown(){
        MeetingUserState.getCurrentUserMeetingState(DeviceUtils.appContext);
        boolean isToShow=false;
        // The meeting profile is looked up by the localized R.string.meeting text. The section is
        // shown only when auto tune is enabled for it and the meeting feature is available.
        boolean autoTuneIsEnabled = AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getAutoTuneIsEnabled(DeviceUtils.appContext.getString(R.string.meeting), null);
        Log.d(MeetingSyncJob.LOG_TAG, "isMeetingProfileSectionTobeShown: "+autoTuneIsEnabled);
        if(autoTuneIsEnabled) {

            if (MeetingContentHelper.isMeetingFeatureAvailable()) {
                isToShow = true;
                Log.e(MeetingSyncJob.LOG_TAG, "isMeetingProfileSectionTobeShown -- " + isToShow);
            }
        }
        return isToShow;
    }

    /**
     * Parses an ISO 8601 style duration such as "P1W2DT3H4M5S" into signed milliseconds. Null or
     * empty input gives 0.
     */
    public static long parseDuration(String str) {
        int pos = 0;
        long duration = 0;
        if (str != null && !str.isEmpty()) {
            int sign = 1;
            int len = str.length();
            // An optional leading '-' or '+' sets the sign and moves past it. The next character
            // must then be 'P', or IllegalArgumentException is thrown.
            char ch = str.charAt(pos);
            if (ch == '-') {
                sign = -1;
                pos++;
            } else if (ch == '+') {
                sign = 1;
                pos++;
            }

            if (len < pos) {
                return (long)0;
            } else if (str.charAt(pos) != 'P') {
                throw new IllegalArgumentException("Duration.parse(str='" + str + "') expected 'P' at index=" + pos);
            } else {
                ++pos;
                // A 'T' right after 'P' is skipped, and later 'T' characters are ignored in the
                // loop. So 'M' always means minutes, never months.
                if (str.charAt(pos) == 'T') {
                    ++pos;
                }

                int days = 0;
                int hours = 0;
                int minutes = 0;
                int seconds = 0;
                int weeks = 0;

                int num;
                // Digits build up a number in num, and each unit letter stores num into its unit
                // and resets it. A repeated unit overwrites the earlier value, and digits with no
                // following letter are dropped.
                for(num = 0; pos < len; ) {
                    int ch1 = str.charAt(pos);
                    if (ch1 >= '0' && ch1 <= '9') {
                        num = num * 10 + (ch1 - 48);
                    } else if (ch1 == 'D') {
                        days = num;
                        num = 0;
                    } else if (ch1 == 'T') {
                        // time designator, nothing to store
                    } else if (ch1 == 'H') {
                        hours = num;
                        num = 0;
                    } else if (ch1 == 'M') {
                        minutes = num;
                        num = 0;
                    } else if (ch1 == 'S') {
                        seconds = num;
                        num = 0;
                    } else {
                        // Any character other than digits or D, T, H, M, S and W throws
                        // IllegalArgumentException naming the character and its index. 'W' stores
                        // weeks.
                        if (ch1 != 'W') {
                            throw new IllegalArgumentException("Duration.parse(str='" + str + "') unexpected char '" + (char)ch1 + "' at index=" + pos);
                        }

                        weeks = num;
                        num = 0;
                    }

                    ++pos;
                }

                // Example: "-PT1H30M" gives hours 1 and minutes 30. That is 3600 + 1800 = 5400
                // seconds, returned as -5400000 ms. "P1W2D" gives 604800 + 172800 = 777600
                // seconds.
                long totalSecs = seconds + minutes * 60 + hours * 3600 + days * 86400 + weeks * 604800;
                return (long)sign * 1000L * totalSecs;
            }
        } else {
            return (long)0;
        }
    }
}
