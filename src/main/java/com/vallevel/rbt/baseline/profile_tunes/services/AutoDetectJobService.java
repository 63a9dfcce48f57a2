package com.vallevel.rbt.baseline.profile_tunes.services;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Build;
import android.util.Log;

import com.vallevel.rbt.baseline.helpers.Constants;

/**
 * From Android O, where the app may not keep AutoDetectService running: when scheduled (by
 * JobSchedulerHelper.scheduleAutoDetectJob), checks the phone's current state once for every
 * enabled auto profile, handing it to that profile's receiver as the broadcast it listens for.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class AutoDetectJobService extends JobService {

    private static final String TAG = "AutoDetectJobService";
    /** Battery percentage at or under which the low battery profile applies. */
    private static final int LOW_BATTERY_PERCENT = 15;

    @Override
    public boolean onStartJob(JobParameters params) {
        if (AutoDetectService.isEnabled(this, Constants.PROFILE_TUNES.SILENT)) {
            AutoDetectService.receiverFor(Constants.PROFILE_TUNES.SILENT)
                    .onReceive(this, new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        }
        if (AutoDetectService.isEnabled(this, Constants.PROFILE_TUNES.LOW_BATTERY)) {
            AutoDetectService.receiverFor(Constants.PROFILE_TUNES.LOW_BATTERY)
                    .onReceive(this, new Intent(isBatteryLow() ? Intent.ACTION_BATTERY_LOW : Intent.ACTION_BATTERY_OKAY));
        }
        if (AutoDetectService.isEnabled(this, Constants.PROFILE_TUNES.ROAMING)) {
            AutoDetectService.receiverFor(Constants.PROFILE_TUNES.ROAMING)
                    .onReceive(this, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // All the work is done here, on the main thread.
        return false;
    }

    private boolean isBatteryLow() {
        Intent battery = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return false;
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level < 0 || scale <= 0) {
            return false;
        }
        int percent = level * 100 / scale;
        Log.d(TAG, "battery at " + percent + "%");
        return percent <= LOW_BATTERY_PERCENT;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
