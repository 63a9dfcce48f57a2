package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.IBinder;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.ProfilePrefKeys;

import java.util.EnumMap;
import java.util.Map;

/**
 * Below Android O: keeps the auto profile detectors listening while profiles are on. Started
 * with ProfilePrefKeys.autoTag (one profile) or ProfilePrefKeys.enableAllAuto (every enabled
 * profile), it registers the matching receiver for the phone state it watches: the ringer mode
 * (silent), the battery level (low battery) and the network (roaming). Stopping the service
 * unregisters them. From Android O the same checks run in AutoDetectJobService.
 */
public class AutoDetectService extends Service {

    private static final String TAG = "AutoDetectService";
    private final Map<Constants.PROFILE_TUNES, BroadcastReceiver> registered = new EnumMap<>(Constants.PROFILE_TUNES.class);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null || intent.getBooleanExtra(ProfilePrefKeys.enableAllAuto, false)) {
            AutoProfileTuneDataSource dataSource = AutoProfileTuneDataSource.getInstance(this);
            if (dataSource.getAutoTuneIsEnabled(getString(R.string.silent), null)) {
                register(Constants.PROFILE_TUNES.SILENT);
            }
            if (dataSource.getAutoTuneIsEnabled(getString(R.string.low_battery), null)) {
                register(Constants.PROFILE_TUNES.LOW_BATTERY);
            }
            if (dataSource.getAutoTuneIsEnabled(getString(R.string.roaming), null)) {
                register(Constants.PROFILE_TUNES.ROAMING);
            }
        } else if (intent != null && intent.getSerializableExtra(ProfilePrefKeys.autoTag) instanceof Constants.PROFILE_TUNES) {
            register((Constants.PROFILE_TUNES) intent.getSerializableExtra(ProfilePrefKeys.autoTag));
        }
        if (registered.isEmpty()) {
            stopSelf();
            return START_NOT_STICKY;
        }
        return START_STICKY;
    }

    private void register(Constants.PROFILE_TUNES tag) {
        if (tag == null || registered.containsKey(tag)) {
            return;
        }
        BroadcastReceiver receiver;
        IntentFilter filter = new IntentFilter();
        switch (tag) {
            case SILENT:
                receiver = new SilentProfileReceiver();
                filter.addAction(AudioManager.RINGER_MODE_CHANGED_ACTION);
                break;
            case LOW_BATTERY:
                receiver = new LowBatteryReceiver();
                filter.addAction(Intent.ACTION_BATTERY_LOW);
                filter.addAction(Intent.ACTION_BATTERY_OKAY);
                break;
            case ROAMING:
                receiver = new RoamingReceiver();
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                break;
            default:
                // Meeting and driving have their own alarms and jobs.
                return;
        }
        registerReceiver(receiver, filter);
        registered.put(tag, receiver);
        Log.d(TAG, "listening for " + tag);
    }

    @Override
    public void onDestroy() {
        for (BroadcastReceiver receiver : registered.values()) {
            try {
                unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "receiver was not registered", e);
            }
        }
        registered.clear();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** The receiver that checks the given profile (also used by AutoDetectJobService). */
    static BroadcastReceiver receiverFor(Constants.PROFILE_TUNES tag) {
        switch (tag) {
            case SILENT:
                return new SilentProfileReceiver();
            case LOW_BATTERY:
                return new LowBatteryReceiver();
            case ROAMING:
                return new RoamingReceiver();
            default:
                return null;
        }
    }

    static boolean isEnabled(Context context, Constants.PROFILE_TUNES tag) {
        int name;
        switch (tag) {
            case SILENT:
                name = R.string.silent;
                break;
            case LOW_BATTERY:
                name = R.string.low_battery;
                break;
            case ROAMING:
                name = R.string.roaming;
                break;
            default:
                return false;
        }
        return AutoProfileTuneDataSource.getInstance(context).getAutoTuneIsEnabled(context.getString(name), null);
    }
}
