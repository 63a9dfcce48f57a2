/*
 * Keeps drive detection running in the background, on Android M and later as a JobScheduler job
 * with id 10001, earlier as DriveDetectionService. onCreate connects a GoogleApiClient with the
 * Awareness API and builds the helper, and onStartJob starts the polling scheduler. onDestroy
 * disconnects the client, shuts the scheduler down and schedules the job again unless stopService
 * set forceShutdown. That flag is static, so the static start and stop methods share it with the
 * running instance.
 */
package com.vallevel.rbt.baseline.drivemode;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.google.android.gms.awareness.Awareness;
import com.google.android.gms.common.api.GoogleApiClient;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class DriveDetectionJobService extends JobService
{
    private final static String TAG           = "drive";
    private static boolean      forceShutdown = false;

    private DriveDetectionHelper driveDetectionHelper;
    GoogleApiClient              mGoogleApiClient;

    private ScheduledExecutorService scheduler;

    public DriveDetectionJobService()
    {
    }

    /**
     * Goes through the same pending check as an external start.
     */
    private void restartJob()
    {
        startBackgroundSyncJob(getApplicationContext());
    }

    public static void startBackgroundSyncJob(Context context)
    {
        // Cleared here so that a later onDestroy reschedules the job instead of leaving it
        // stopped.
        forceShutdown = false;
        Log.d(TAG, "Trigger detection");
        // Trigger drive detection
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // A pending job with the same id is left alone, so repeated calls don't queue
            // duplicates.
            if (!DeviceUtils.isJobPending(context, 10001))
            {
                ComponentName serviceComponent = new ComponentName(context, DriveDetectionJobService.class);
                JobInfo.Builder builder = new JobInfo.Builder(10001, serviceComponent);
                builder.setMinimumLatency(1 * 1000); // wait at least
                builder.setOverrideDeadline(3 * 1000); // maximum delay
                builder.setRequiresCharging(false);
                // Persisted jobs are kept across device reboots.
                builder.setPersisted(true);
                JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
                jobScheduler.schedule(builder.build());
            }

        }
        else
        {
            // Before M the service is started only if it isn't already running.
            if (!DeviceUtils.isServiceRunning(context, DriveDetectionService.class))
            {
                Intent driveDetectionServiceIntent = new Intent(context, DriveDetectionService.class);
                context.startService(driveDetectionServiceIntent);
            }
        }

    }

    public static void stopService(Context context)
    {
        // Set before cancelling, so the onDestroy that follows does not call restartJob.
        forceShutdown = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            jobScheduler.cancel(10001);
        }
        else
        {
            Intent driveDetectionServiceIntent = new Intent(context, DriveDetectionService.class);
            context.stopService(driveDetectionServiceIntent);
        }
        new ProfileTuneNotifier(context).cancelNotification(Constants.NotifyRcverPhoneState.DRIVING);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.d(TAG, "onCreate: ");
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Awareness.API).build();
        mGoogleApiClient.connect();
        driveDetectionHelper = new DriveDetectionHelper(getApplicationContext());
    }

    @Override
    public void onDestroy()
    {
        Log.d(TAG, "onDestroy");
        super.onDestroy();
        super.onDestroy();
        try
        {
            if (mGoogleApiClient != null)
            {
                if (mGoogleApiClient.isConnected())
                {
                    mGoogleApiClient.disconnect();
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        if(scheduler != null){
            scheduler.shutdownNow();
        }

        if(!forceShutdown){
            restartJob();
        }
    }

    @Override
    public boolean onStartJob(JobParameters params)
    {
        Log.d(TAG, "job started");
        // A new executor is made for each job run; returning true tells the system the work goes
        // on after this method returns.
        scheduler = Executors.newSingleThreadScheduledExecutor();
        driveDetectionHelper.ScheduleTimelyActivityUpdates(scheduler, mGoogleApiClient);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        // Returning false asks the system not to reschedule this run; restarting is left to
        // onDestroy.
        return false;
    }
}
