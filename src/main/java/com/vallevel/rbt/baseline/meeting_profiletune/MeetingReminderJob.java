/*
 * Queued background job that, when run, reads the stored meetings whose start is after the current
 * instant and hands them to MeetingReminderScheduler to schedule reminder alarms. The constructor
 * gives the job a priority of 1, and the add and cancel hooks do nothing.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.meeting_profiletune.dao.MeetingProfileDao;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;

import java.util.Calendar;
import java.util.List;

public class MeetingReminderJob extends Job {
    public MeetingReminderJob() {
        super(new Params(1));
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        // The list goes to the scheduler without filtering here, because the scheduler logs and
        // skips entries that have no start time.
        List<MeetingModel> meetingsForTheDay = MeetingProfileDao.getMeetingsStartingAfter(getApplicationContext(), Calendar.getInstance().getTimeInMillis());
        MeetingReminderScheduler.createMeetingReminders(getApplicationContext(),meetingsForTheDay);
    }
}
