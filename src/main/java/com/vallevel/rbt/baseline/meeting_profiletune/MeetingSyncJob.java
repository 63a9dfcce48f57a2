/*
 * Queued job that loads calendar meetings into the local store and keeps reminder alarms and the
 * meeting tune's play rule in step with them. The job type fixed at construction picks the path.
 * Types 1 and 3 load a window from today's midnight to two days ahead, save it, schedule reminders
 * and record the sync day. Type 2 reloads up to a stored next-check time, skips invalid event ids,
 * and lets the DAO diff the result against stored meetings, reacting to each category through a
 * listener. Changed and deleted meetings can reshape or drop the playing rule through
 * ProfileTunePresenter, after writing the affected meetings under the shared
 * "meetings_list_needs_to_be_update" key.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.detailedmvp.interactors.ProfileTunePresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.data.MeetingSyncListener;
import com.vallevel.rbt.baseline.meeting_profiletune.calendar.CalendarMeetingFetcher;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingPlayingState;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingProfileList;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MeetingSyncJob extends Job {

    /**
     * Public, mutable and static, and also used as the log tag by MeetingReminderScheduler.
     */
    public static String LOG_TAG=MeetingSyncJob.class.getSimpleName();
    private final int jobType;

    public MeetingSyncJob(int jobType) {
        // The Params(1) argument is passed unchanged to the base job.
        super(new Params(1));
        this.jobType=jobType;
    }


    @Override
    public void onAdded() {
        Log.d(LOG_TAG, "onAdded: ");
    }

    @Override
    public void onRun() throws Throwable {
        Log.d(LOG_TAG, "onRun: ");
        CalendarMeetingFetcher meetingFetcher=new CalendarMeetingFetcher(getApplicationContext());
        // job types 1 and 3: app launch or sync
        if((jobType==1)||(jobType==3))
        {
            // The success flag is set to true before loading and is left true even when the
            // fetcher returns null.
            SharedPrefProvider.getInstance(getApplicationContext()).writeSharedBooleanValue("IS_MEETING_SYNC_SUCCESS",true);
            Calendar endTime=Calendar.getInstance();
            // Only hour and minute are zeroed, so both bounds keep the current seconds and
            // milliseconds. Example: a run at 14:25:37 on day D gives start D 00:00:37 and end D+2
            // 00:00:37.
            endTime.add(Calendar.DAY_OF_YEAR,2);
            endTime.set(Calendar.HOUR_OF_DAY, 0);
            endTime.set(Calendar.MINUTE, 0);

            Calendar startTime=Calendar.getInstance();
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);
            MeetingProfileList meetings=meetingFetcher.loadMeetings(startTime.getTimeInMillis(),endTime.getTimeInMillis());
            // A null result saves and schedules nothing, but the sync day below is still recorded.
            if(meetings!=null) {
                MeetingProfileDao.saveMeetings(BaselineApp.getInstance(), meetings);
                MeetingReminderScheduler.createMeetingReminders(getApplicationContext(), meetings.getMeetingList());
                Log.d(LOG_TAG, "onRun: ON_LAUNCH or ON_SYNC - meeting count - "+meetings.getMeetingList().size());
            }  else {
                Log.d(LOG_TAG, "onRun: ON_LAUNCH or ON_SYNC - meetings null " );
            }
            // The day of year (1–366) is stored with no year, so the same day in another year
            // stores the same value.
            int currentDayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);

            Log.e(LOG_TAG, "current Day of Year Storing - "+currentDayOfYear);

            SharedPrefProvider.getInstance(getApplicationContext()).writeSharedIntValue("MEETING_SYNC_DAY", currentDayOfYear);
        }
        // job type 2: meeting update
        else if(jobType==2){
            // Event ids the DAO marks as invalid are excluded from the reload.
            String[] deletedMeetingEventIds = MeetingProfileDao.getInvalidEventIds(getApplicationContext());
            // The end bound comes from "next_calendar_sync_time". When the key was never written
            // it defaults to 0, the epoch.
            long nextCalendarCheckTimeInMillis = SharedPrefProvider.getInstance(getApplicationContext()).getSharedLong("next_calendar_sync_time", 0);
            Calendar endTimeCal=Calendar.getInstance();
            endTimeCal.setTimeInMillis(nextCalendarCheckTimeInMillis);

            Calendar startTime=Calendar.getInstance();
            startTime.set(Calendar.HOUR_OF_DAY, 0);
            startTime.set(Calendar.MINUTE, 0);

            MeetingProfileList meetingProfileList = meetingFetcher.loadMeetingsExcluding(deletedMeetingEventIds, startTime.getTimeInMillis(), endTimeCal.getTimeInMillis());
            if (meetingProfileList !=null) {
                // Each callback gets one diff category. Inserted meetings get new reminders, and
                // updated ones get their reminders rescheduled before the play rule is
                // re-evaluated. Unchanged ones are only logged. For deleted meetings the play rule
                // is handled first, then their alarms are cancelled.
                MeetingSyncListener syncListener = new MeetingSyncListener() {
                    @Override
                    public void onMeetingsInserted(List<MeetingModel> insertedMeetings) {
                        MeetingReminderScheduler.createMeetingReminders(getApplicationContext(), insertedMeetings);
                    }

                    @Override
                    public void onMeetingsUpdated(List<MeetingModel> updatedMeetings) {
                        MeetingReminderScheduler.updateMeetingReminders(getApplicationContext(), updatedMeetings);
                        updateChangedMeetings(getApplicationContext(),updatedMeetings);
                    }

                    @Override
                    public void onMeetingsUnchanged(List<MeetingModel> unModifiedMeetings) {
                        for(MeetingModel model:unModifiedMeetings)
                        {
                            Log.d(LOG_TAG, "unModifiedMeetings: meeting - " + model.getUniqueKey()+" - "+model.getStartTimeStr());
                        }
                    }

                    @Override
                    public void onMeetingsDeleted(List<MeetingModel> meetingsToBeDeleted) {
                        handleDeletedMeeting(getApplicationContext(), meetingsToBeDeleted);
                        MeetingReminderScheduler.deleteMeetingReminders(getApplicationContext(), meetingsToBeDeleted);
                    }
                };
                MeetingProfileDao.syncMeetings(BaselineApp.getInstance(),meetingProfileList, syncListener) ;
                Log.d(LOG_TAG, "onRun: ON_MEETING_UPDATE - meeting count - "+meetingProfileList.getMeetingList().size());
            }  else {
                Log.d(LOG_TAG, "onRun: ON_MEETING_UPDATE - meetings null " );
            }

        }
        else {
            Log.d(LOG_TAG, "onRun: invalid job type passed ");
        }
    }
    /**
     * Only meetings starting strictly after the start of the current minute are handled. Example:
     * at 10:15:42 a meeting starting at 10:15:00 is skipped as already started.
     */
    private void updateChangedMeetings(Context context, List<MeetingModel> updatedMeetings) {
        for(MeetingModel meetingToBeUpdated:updatedMeetings)
        {
            if(meetingToBeUpdated.parseStartMillis()>MeetingReminderScheduler.getCurrentMinuteMillis())
            {
                Log.d(LOG_TAG, "onMeetingUpdated: start time > current time");
                String currentPlayRuleId = MeetingPlayingState.getCurrentPlayRuleId(context);
                String tobeDeletedPlayRuleId = meetingToBeUpdated.getExtraData();

                // fetch all meetings with that playrule except for the one being updated
                if(currentPlayRuleId!=null&&tobeDeletedPlayRuleId!=null&&currentPlayRuleId.contentEquals(tobeDeletedPlayRuleId))
                {
                    List<MeetingModel> allMeetingsTiedToPlayrule = MeetingProfileDao.getMeetingsWithPlayruleExcluding(context, tobeDeletedPlayRuleId, meetingToBeUpdated);
                    if(allMeetingsTiedToPlayrule!=null && allMeetingsTiedToPlayrule.size()>0)
                    {
                        //check for latest end time and reschedule alarm
                        if(MeetingReminderScheduler.getMaxEndTime(allMeetingsTiedToPlayrule)<meetingToBeUpdated.parseEndMillis())
                        {
                            MeetingReminderReceiver.updateMeetingList(allMeetingsTiedToPlayrule);
                            Log.d(LOG_TAG, "onMeetingUpdated: reshedule meeting");
                        }
                        else {
                            Log.d(LOG_TAG, "onMeetingUpdated: not reshedule end time greate ");
                        }
                    }
                    else {
                        // this playrule has to be deleted as no other meeting is tied to this playrule
                        List<MeetingModel> meetingsToBeDeleted=new ArrayList<MeetingModel>();
                        // No other meeting holds this rule, so a one-meeting list is stored under
                        // the shared key before the default rule is deleted for the "meeting"
                        // song.
                        meetingsToBeDeleted.add(meetingToBeUpdated);
                        SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList("meetings_list_needs_to_be_update",meetingsToBeDeleted);
                        //delete rbt
                        String songId = AutoProfileTuneDataSource.getInstance(context).getSongId("meeting");
                        new ProfileTunePresenter().deleteDefaultRule(songId, Constants.Play_Rule_Type.PROFILE_RBT_AUTO);
                        Log.d(LOG_TAG, "onMeetingUpdated: delete meeting "+meetingToBeUpdated.getStartTimeStr());
                    }
                    // Whichever branch ran, the updated meeting is detached from the play rule.
                    MeetingProfileDao.clearPlayrule(context,meetingToBeUpdated);
                }   else{
                    Log.d(LOG_TAG, "onMeetingUpdated: playrule null");
                }
            }  else{
                Log.d(LOG_TAG, "onMeetingUpdated: start time < current time");
            }
        }
    }

    private void handleDeletedMeeting(Context context,List<MeetingModel> arrMeeting){
        ProfileTunePresenter profileTunePresenter=new ProfileTunePresenter();
        // get max end time from mydb
        String songId=AutoProfileTuneDataSource.getInstance(context).getSongId("meeting");
        // Compares what remains against what was deleted, using the upcoming meetings that still
        // hold a tune.
        List<MeetingModel> syncedMeetings = MeetingProfileDao.getUpcomingTunedMeetings(context);
        if((syncedMeetings==null) || syncedMeetings.isEmpty()){
            // With no tuned meetings left, the rule is deleted by the id in the first deleted
            // meeting's extra data. The stored list is the null or empty result, and
            // MeetingSyncState.isMeetingRbtSetting is raised.
            if(arrMeeting.size()>0)
            {
                Log.d(LOG_TAG, "onMeetingDeleted: delete playrule ");
                SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList("meetings_list_needs_to_be_update",syncedMeetings);
                profileTunePresenter.deleteDefaultRuleById(songId,Constants.Play_Rule_Type.PROFILE_RBT_AUTO,arrMeeting.get(0).getExtraData());
                MeetingSyncState.isMeetingRbtSetting =true;
            }

        }else {

            long maxEndTimeFromDb = MeetingReminderScheduler.getMaxEndTime(syncedMeetings);
            long maxEndTimeFromListToBeDeleted = MeetingReminderScheduler.getMaxEndTime(arrMeeting);
            // The max end times decide the action. Equal or later remaining ends leave the rule
            // alone. Example: remaining meetings end at 10:00 and a deleted one ended at 11:00, so
            // the rule is updated from the remaining meetings.
            if (maxEndTimeFromDb == maxEndTimeFromListToBeDeleted) {
                Log.d(LOG_TAG, "onMeetingDeleted: max end time is equal to maxEndTime of deleted meeting ");
            } else if (maxEndTimeFromDb < maxEndTimeFromListToBeDeleted) {
                Log.d(LOG_TAG, "onMeetingDeleted: setplayrule ");
                SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList("meetings_list_needs_to_be_update", syncedMeetings);
                profileTunePresenter.updateDefaultRule(songId);
            } else {
                Log.d(LOG_TAG, "onMeetingDeleted: max end time is greater to maxEndTime of deleted meeting ");
            }
        }

    }


    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount)
    {
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable)
    {
        Log.d(LOG_TAG, "onCancel: ");
    }
}
