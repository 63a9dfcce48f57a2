/*
 * Schedules two JobScheduler jobs on Android 8.0 (API 26) and newer, and does nothing on older
 * versions: an auto-detect job that runs after 5 to 10 seconds, and a native meetings job
 * triggered by calendar content changes.
 */
package com.vallevel.rbt.baseline.profile_tunes.jobs;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;

import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectJobService;
import com.vallevel.rbt.baseline.profile_tunes.services.NativeMeetingsJob;

public class JobSchedulerHelper {


    public static void scheduleAutoDetectJob(Context context){


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            ComponentName component = new ComponentName(context, AutoDetectJobService.class);
            // Scheduled under id 1111; scheduling again with an id that is already pending
            // replaces that job.
            JobInfo.Builder jobInfo = new JobInfo.Builder(1111, component);

            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

            jobInfo.setMinimumLatency(5*1000);
            jobInfo.setOverrideDeadline(10*1000);
            // The job runs no sooner than 5 s after scheduling and is forced to run by 10 s even
            // if other constraints are unmet.
            jobScheduler.schedule(jobInfo.build());
        }
    }

    public static void scheduleNativeMeetingsJob(Context context){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Uri uri = Uri.parse("content://com.android.calendar/");


            ComponentName component = new ComponentName(context, NativeMeetingsJob.class);


            // Watches the calendar content URI and everything beneath it; the provider root added
            // below uses flags 0, so it fires only for changes reported on that exact URI.
            JobInfo.TriggerContentUri triggerContentUri = new JobInfo.TriggerContentUri(CalendarContract.CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS);


            JobInfo.Builder jobInfo = new JobInfo.Builder(JobIds.autoDetectJobId, component);
            jobInfo.addTriggerContentUri(triggerContentUri);
            jobInfo.addTriggerContentUri(new JobInfo.TriggerContentUri(uri, 0));

            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);

            jobInfo.setMinimumLatency(5*1000);
            jobInfo.setOverrideDeadline(10*1000);
            jobScheduler.schedule(jobInfo.build());



        }
    }
}
