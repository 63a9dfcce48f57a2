/*
 * Triggers a calendar meeting sync whenever JobScheduler runs this job. onStartJob queues
 * MeetingSyncJob(2) on the app's background job manager and returns false, telling the scheduler
 * the work is already handed off. onStopJob returns false, so an interrupted run is not
 * rescheduled.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.os.Build;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;

@TargetApi(Build.VERSION_CODES.O)
public class NativeMeetingsJob extends JobService{
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.e(MeetingSyncJob.LOG_TAG,"  NativeCalendarEventChangeReceiver Called");
        BaselineApp.getInstance().getJobManager().addJobInBackground(new MeetingSyncJob(2));
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
