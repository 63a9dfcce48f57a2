/*
 * Long-running started service that applies the same receiver switching as the scheduled job, but
 * takes its two feature flags from the start intent's extras. Each onStartCommand rebuilds the
 * component names, replaces the runtime receiver, and enables the digital-star path or, failing
 * that, the EOCN path, each start helper first disabling the other. onDestroy disables one path
 * again, and onTaskRemoved arranges a restart one second after the app's task is removed. The
 * flags and component names are fields that onStartCommand sets and the other methods read.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.utils.DebugLogger;

public class CallDetectService extends Service {

    private static final DebugLogger sLogger = DebugLogger.forClass(CallDetectService.class);
    ComponentName digitalStarComponent;
    ComponentName callDetectReceiver;
    Context mContext;
    Intent mIntent;
    String mPhNumber;
    /**
     * Extra keys read as boolean extras from the start intent.
     */
    public final static String EOCN_FEATURE_ENABLED = "eocn_feature_enable";
    public final static String DIGITAL_STAR_FEATURE_ENABLED = "digital_star_feature_enable";
    private boolean isEOCNEnabled = false;
    private boolean isDigitalStarCopy = false;

    private boolean isEOCNDigitalStarEnabled = false;

    public static final String PHONE_STATE_FILTER = "android.intent.action.PHONE_STATE";

    public static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";

    /**
     * Receiver registered at runtime on API 21; it is unregistered and replaced on every start.
     */
    DigitalStarCopyCallStateReceiver outGoingBroadcastReceiver;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * A null intent, which START_STICKY delivers when the system recreates the service, leaves
     * both flags unchanged, and on a fresh instance they stay false so neither path starts.
     */
    private void featureToBeEnable(Intent intent) {
        if (intent != null) {
            isEOCNEnabled = intent.getBooleanExtra(EOCN_FEATURE_ENABLED, false);
            isDigitalStarCopy = intent.getBooleanExtra(DIGITAL_STAR_FEATURE_ENABLED, false);
        }
    }

    private void startDigitalStarCopyBroadcastReceiver() {
        sLogger.logDebug("startDigitalDetectBroadcastReceiver - started");
        stopEOCNBroadcastReceiver();

        // On API 21 exactly the receiver is registered at runtime; elsewhere the manifest
        // component is enabled, with DONT_KILL_APP keeping the app process alive.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            outGoingBroadcastReceiver = new DigitalStarCopyCallStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(PHONE_STATE_FILTER);
            filter.addAction(NEW_OUTGOING_CALL);
            registerReceiver(outGoingBroadcastReceiver, filter);
        } else {
            getPackageManager().setComponentEnabledSetting(digitalStarComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        // The read-back is only logged; a default state matches neither branch and logs nothing.
        PackageManager pm = mContext.getPackageManager();
        int componentEnabledSettingNumber = pm.getComponentEnabledSetting(digitalStarComponent);
        if (componentEnabledSettingNumber == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            sLogger.error("receiver is enabled");
        } else if (componentEnabledSettingNumber == PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
            sLogger.error("receiver is disabled");
        }
    }

    private void startEOCNDetectBroadcastReceiver() {
        sLogger.logDebug("startEOCNDetectBroadcastReceiver - started");

        stopDigitalStarCopyBroadcastReceiver();

        getPackageManager().setComponentEnabledSetting(callDetectReceiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    private void stopDigitalStarCopyBroadcastReceiver() {
        // Stops the static listener owned by DigitalStarCopyCallStateReceiver from receiving
        // call-state callbacks.
        if (DigitalStarCopyCallStateReceiver.listener != null) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(DigitalStarCopyCallStateReceiver.listener, PhoneStateListener.LISTEN_NONE);
        }
        if (digitalStarComponent != null) {
            sLogger.logDebug("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(digitalStarComponent, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            sLogger.logDebug("callDetectReceiver - null");
        }

        // The exception from unregistering a receiver that is not registered is printed and
        // ignored.
        try {
            if (outGoingBroadcastReceiver != null) {
                unregisterReceiver(outGoingBroadcastReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void stopEOCNBroadcastReceiver() {
        if (callDetectReceiver != null) {
            sLogger.logDebug("stopCallDetectBroadcastReceiver");
            getPackageManager().setComponentEnabledSetting(callDetectReceiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        } else {
            sLogger.logDebug("callDetectReceiver - null");
        }
    }

    @Override
    public void onCreate() {
        sLogger.error("Service started create");
    }

    @Override
    public void onDestroy() {
        // EOCN is checked first here, the reverse of onStartCommand; with both flags true only the
        // EOCN component is disabled.
        if (isEOCNEnabled) {
            stopEOCNBroadcastReceiver();
        } else if (isDigitalStarCopy) {
            stopDigitalStarCopyBroadcastReceiver();
        }
        sLogger.error("Service on destroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {

        sLogger.error("Service started start");

        // These fields are set before any helper runs; the stop helpers skip the component change
        // while the names are null.
        mContext = this;
        featureToBeEnable(intent);
        digitalStarComponent = new ComponentName(this, DigitalStarCopyCallStateReceiver.class);
        callDetectReceiver = new ComponentName(this, CallDetectReceiver.class);
        // Any instance registered by an earlier start is unregistered before it is replaced.
        if (outGoingBroadcastReceiver != null) {
            try {
                unregisterReceiver(outGoingBroadcastReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        outGoingBroadcastReceiver = new DigitalStarCopyCallStateReceiver();
        // Digital star takes precedence when both flags are true.
        if (isDigitalStarCopy) {
            startDigitalStarCopyBroadcastReceiver();

        } else if (isEOCNEnabled) {
            startEOCNDetectBroadcastReceiver();
        }
        // START_STICKY asks the system to recreate the service after it is killed, calling
        // onStartCommand again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        sLogger.error("Service task removed");
        Intent restartServiceIntent = new Intent(getApplicationContext(),
                this.getClass());
        restartServiceIntent.setPackage(getPackageName());

        // Request code 1 with FLAG_ONE_SHOT; the restart intent carries no extras, so the
        // restarted service reads both flags as false.
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent,
                PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME fires one second from now without waking the device if it is asleep.
        alarmService.set(
                AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + 1000,
                restartServicePendingIntent);

        super.onTaskRemoved(rootIntent);
    }
}
