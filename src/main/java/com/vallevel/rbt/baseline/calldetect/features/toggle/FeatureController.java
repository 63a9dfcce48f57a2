/*
 * Turns the call-detection features on and off and records each choice. Enabling schedules a job
 * for CallDetectJobScheduler on Android O and later, or starts CallDetectService directly on older
 * versions, with a boolean extra naming the feature, and then writes a TRUE row to user settings.
 * Disabling stops the service through the same shared intent and writes a FALSE row.
 * isJobScheduled gates scheduling, so a new job is built only when no pending job has id 123.
 */
package com.vallevel.rbt.baseline.calldetect.features.toggle;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PersistableBundle;
import android.util.Log;

import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectJobScheduler;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class FeatureController {

    private Context context;
    /**
     * This is built when the object is created, so DeviceUtils.appContext must already be set. The
     * same intent is reused by every start and stop call, so extras put by one enable call stay on
     * it for later ones.
     */
    private Intent serviceIntent = new Intent(DeviceUtils.appContext, CallDetectService.class);


    /**
     * The given context is used for shared preferences in enableEocnOnly and for the scheduler
     * lookup there. Every other system call uses DeviceUtils.appContext.
     */
    public FeatureController(Context context) {
        this.context = context;
    }

    /**
     * Looks only for a pending job with id 123. Below Android O nothing is checked and the result
     * is false.
     */
    public static boolean isJobScheduled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            JobScheduler scheduler = (JobScheduler)
                    context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            for (JobInfo jobInfo : scheduler.getAllPendingJobs()) {
                if (jobInfo.getId() == 123) {
                    return true;
                }
            }
        }


        return false;
    }


    public void enableEocnOnly() {

        //Enable EOCN feature only
        Log.d("ECNAndDgtlStar", "enableOnlyEOCNFeature");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // If a job with id 123 is pending, nothing is scheduled, but the EOCN user setting
            // below is still written.
            if (!isJobScheduled(DeviceUtils.appContext)) {
                Log.d("ECNAndDgtlStar", "caldetect servie not running");
                ComponentName componentName = new ComponentName(DeviceUtils.appContext, CallDetectJobScheduler.class);
                JobInfo.Builder jobBuilder = new JobInfo.Builder(8888, componentName);
                PersistableBundle bundle = new PersistableBundle();
                bundle.putBoolean("eocn_feature_enable", true);
                jobBuilder.setExtras(bundle);

                // The job may run after 5000 ms and must run by 10000 ms.
                jobBuilder.setMinimumLatency(5 * 1000);
                jobBuilder.setOverrideDeadline(10 * 1000);
                // The preference is written just before scheduling, and only on this O-and-later
                // path.
                SharedPrefProvider.getInstance(context).writeSharedBooleanValue("eocn_enable", true);
                context.getSystemService(JobScheduler.class).schedule(jobBuilder.build());
            }
        } else {
            Log.d("ECNAndDgtlStarSrvcHndlr", "version below O");
            // Below O the flag travels as an intent extra instead of a job extra. The settings row
            // below is written on both paths.
            serviceIntent.putExtra("eocn_feature_enable", true);
            DeviceUtils.appContext.startService(serviceIntent);

        }
        // UserSettings
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                updateSettings(new UserSettings("EOCN_NOTIFICATIONS", "TRUE"));


    }

    public void enableDigitalStarOnly() {

        //Enable Digital Star Feature
        Log.d("ECNAndDgtlStar", "enableOnlyDigitalStarFeature");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (!isJobScheduled(DeviceUtils.appContext)) {
                Log.d("ECNAndDgtlStar", "caldetect service not running");
                ComponentName componentName = new ComponentName(DeviceUtils.appContext, CallDetectJobScheduler.class);
                // Uses job id 102 with a 1000 ms minimum latency and a 3000 ms deadline, shorter
                // than the EOCN job's 5000 and 10000 ms.
                JobInfo.Builder jobBuilder = new JobInfo.Builder(102, componentName);
                jobBuilder.setMinimumLatency(1000);
                jobBuilder.setOverrideDeadline(3 * 1000);
                PersistableBundle bundle = new PersistableBundle();
                bundle.putBoolean("digital_star_feature_enable", true);
                jobBuilder.setExtras(bundle);
                SharedPrefProvider.getInstance(context).writeSharedBooleanValue("digital_star_enable", true);
                DeviceUtils.appContext.getSystemService(JobScheduler.class).schedule(jobBuilder.build());
            }
        } else {
            serviceIntent.putExtra("digital_star_feature_enable", true);
            DeviceUtils.appContext.startService(serviceIntent);
        }
        //UserSettings
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                updateSettings(new UserSettings("DIGITAL_STAR_NOTIFICATIONS", "TRUE"));

    }

    /**
     * Stops the service and records the combined row as FALSE. The single-feature rows and shared
     * preferences are not changed here.
     */
    public void disableEocnDigitalStar() {
        DeviceUtils.appContext.stopService(serviceIntent);
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                updateSettings(new UserSettings("EOCN_DIGITAL_STAR_NOTIFICATIONS", "FALSE"));
    }

    /**
     * Runs the digital-star enable path, so DIGITAL_STAR_NOTIFICATIONS is also set TRUE, then sets
     * the combined row TRUE. The EOCN-only path is not run.
     */
    public void enableEocnDigitalStar() {
        enableDigitalStarOnly();
        // UserSettings
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                updateSettings(new UserSettings("EOCN_DIGITAL_STAR_NOTIFICATIONS", "TRUE"));
    }

    /**
     * Stops CallDetectService as a whole, not just the EOCN handling inside it.
     */
    public void disableEocnOnly() {
        // Disable EOCN feature
        DeviceUtils.appContext.stopService(serviceIntent);
        // UserSettings
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                updateSettings(new UserSettings("EOCN_NOTIFICATIONS", "FALSE"));
    }

    public void disableDigitalStarOnly() {
        // Disable Digital Star feature
        DeviceUtils.appContext.stopService(serviceIntent);
        // UserSettings
        UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                updateSettings(new UserSettings("DIGITAL_STAR_NOTIFICATIONS", "FALSE"));
    }

    public void stopService() {
        DeviceUtils.appContext.stopService(serviceIntent);
    }

}
