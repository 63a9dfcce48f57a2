/*
 * Runs when a meeting reminder broadcast arrives carrying a meeting instance id. It first clears
 * the user's daily choice when a new day has started, then checks that the meeting profile-tune
 * feature is enabled, and then loads the meeting. A shared-preference flag, read and written
 * through the static set/clear/is methods, works as a lock. While it is set, further reminders are
 * rescheduled instead of handled. For a meeting that has not ended, the stored MeetingUserState
 * decides the action: all-meetings mode schedules the tune, no selection shows a notification, and
 * a temporary disable only logs.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingUserState;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.Calendar;
import java.util.List;

public class MeetingReminderReceiver extends BroadcastReceiver {

    /**
     * While this flag is true, onReceive reschedules incoming reminders instead of handling them.
     */
    public static void setMeetingProcessing(Context context) {
        SharedPrefProvider.getInstance(context).writeSharedBooleanValue("MEETING_SET_PROCESSING", true);
    }

    private void handleMeeting(Context context, MeetingModel meetingModel) {

        Long meetingEndTime = Long.valueOf(meetingModel.getEndMillis());
        Calendar rightNow = Calendar.getInstance();
        Long currentTime = rightNow.getTimeInMillis();


        // Meetings whose end time has already passed are ignored.
        if (currentTime < meetingEndTime) {

            MeetingUserState currentUserMeetingState = MeetingUserState.getCurrentUserMeetingState(context);
            if (currentUserMeetingState == MeetingUserState.ALL_MEETINGS_IN_DAY) {

                // The flag is raised before the scheduled check so that a reminder arriving
                // meanwhile is rescheduled. If the meeting turns out not to be scheduled, the flag
                // is lowered again on that path.
                setMeetingProcessing(context);

                if(MeetingProfileDao.isMeetingScheduled(context, meetingModel)){
                    MeetingReminderScheduler.handleNewMeeting(context, meetingModel);
                }else {
                    clearMeetingProcessing(context);
                    Log.d(MeetingSyncJob.LOG_TAG, "onReceive: ALL_MEETINGS_IN_DAY - not scheduled");
                }
            } else if (currentUserMeetingState == MeetingUserState.ALL_MEETINGS_IN_DAY_DISABLED_TEMPORARY) {
                Log.d(MeetingSyncJob.LOG_TAG, "onReceive: ALL_MEETINGS_IN_DAY_DISABLED_TEMPORARY");

            } else if (currentUserMeetingState == MeetingUserState.NO_SELECTION_MADE) {
                Log.d(MeetingSyncJob.LOG_TAG, "onReceive: NO_SELECTION_MADE - "+meetingModel.getStartTimeStr());
                // With no choice made yet today, the user is asked through a notification instead
                // of the tune being applied.
                new ProfileTuneNotifier(context).showMeetingNotification(context, meetingModel, Constants.NotifyRcverPhoneState.MEETING.getValue());

            }
        }
    }


    /**
     * Updates the list of meetings for which data needs to be refreshed
     *
     * @param calendarEvents List of events for which data should be refreshed
     */
    public static void updateMeetingList(List<MeetingModel> calendarEvents) {

        // The list is stored under a fixed key, and then the default rule is updated with the song
        // id stored for "meeting". It uses the app-wide context, so callers need no Context of
        // their own.
        SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList(
                "meetings_list_needs_to_be_update",
                calendarEvents);
        Log.d(MeetingSyncJob.LOG_TAG, "setMeetingRBTForMeetingList");
        ProfileTunePresenter profileTunePresenter = new ProfileTunePresenter();
        profileTunePresenter.updateDefaultRule(AutoProfileTuneDataSource.getInstance(DeviceUtils.appContext).getSongId("meeting"));
    }


    public static void clearMeetingProcessing(Context mContext) {
        SharedPrefProvider.getInstance(mContext).writeSharedBooleanValue("MEETING_SET_PROCESSING", false);
    }

    public static boolean isMeetingProcessing(Context mContext) {
        return SharedPrefProvider.getInstance(mContext).getSharedBoolean("MEETING_SET_PROCESSING", false);
    }

    private void checkDailyReset(Context mContext) {
        // The default of 0 is the epoch, so the first broadcast ever always counts as a new day.
        long lastTriggeredTime = SharedPrefProvider.getInstance(mContext).getSharedLong("MEETING_LAST_MEETING_TIGGERED_TIME", 0L);
        Calendar lastTriggered = Calendar.getInstance();
        lastTriggered.setTimeInMillis(lastTriggeredTime);
        Calendar rightNow = Calendar.getInstance();

        // A later year or a later day of the year means a new day. For example, last triggered on
        // day 365 of one year and now day 1 of the next: the year is greater, so the state resets
        // to NO_SELECTION_MADE.
        if (rightNow.get(Calendar.YEAR) > lastTriggered.get(Calendar.YEAR)
                || rightNow.get(Calendar.DAY_OF_YEAR) > lastTriggered.get(Calendar.DAY_OF_YEAR)) { //if it's a new day, reset state
            MeetingUserState.updateUserMeetingState(mContext, MeetingUserState.NO_SELECTION_MADE);
        }
        // The timestamp is rewritten on every broadcast, not only when a reset happens.
        SharedPrefProvider.getInstance(mContext).writeSharedLongValue("MEETING_LAST_MEETING_TIGGERED_TIME", rightNow.getTimeInMillis());
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {

        Log.d(MeetingSyncJob.LOG_TAG, "onReceive: ");

        checkDailyReset(context);

        // The feature flag is looked up using the localized meeting string resource as its key.
        boolean meetingOn = AutoProfileTuneDataSource.getInstance(context).getAutoTuneIsEnabled(context.getString(R.string.meeting), null);

        final String instanceId = intent.getStringExtra("meeting_intent_extra");

        if(meetingOn) {
            final MeetingModel meetingModel = MeetingProfileDao.getMeetingByInstanceId(context, instanceId);

            if (meetingModel != null) {

                if (!isMeetingProcessing(context)) {
                    Log.d(MeetingSyncJob.LOG_TAG, "onReceive: meeting process started "+meetingModel.getStartTimeStr());
                    // A Handler built with no looper uses the calling thread's looper. The main
                    // thread calls onReceive, so handleMeeting runs there after onReceive returns.
                    Handler handler = new Handler();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            handleMeeting(context, meetingModel);
                        }
                    });
                } else {
                    Log.d(MeetingSyncJob.LOG_TAG, "onReceive: meeting rescheduled "+meetingModel.getStartTimeStr());
                    // While another meeting holds the flag, this reminder is pushed later instead
                    // of being dropped.
                    MeetingReminderScheduler.rescheduleReminder(context, meetingModel);
                }
            } else {
                Log.d(MeetingSyncJob.LOG_TAG, "onReceive: meeting null ");
            }
        } else {
            Log.d(MeetingSyncJob.LOG_TAG, "onReceive: meeting feature disabled ");
        }
    }
}
