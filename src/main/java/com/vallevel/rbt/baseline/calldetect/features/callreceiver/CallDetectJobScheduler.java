/*
 * Runs as a scheduled job that switches phone-call detection between two broadcast receivers by
 * enabling or disabling their components through the PackageManager. onStartJob reads two feature
 * flags from shared preferences, turns on the digital-star receiver if that flag is set and
 * otherwise the EOCN receiver if its flag is set, then schedules the next run through
 * FeatureResolver. Each start path first shuts the other path down, so one run leaves at most one
 * of the two enabled. onStopJob disables both paths and passes the flags to FeatureController. The
 * component names and flags are fields set in onStartJob and read by the helpers, whose component
 * changes are skipped while the names are still null.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureController;
import com.vallevel.rbt.baseline.calldetect.features.toggle.FeatureResolver;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DebugLogger;

@TargetApi(Build.VERSION_CODES.O)
public class CallDetectJobScheduler extends JobService {

    private static final DebugLogger sLogger = DebugLogger.forClass(CallDetectJobScheduler.class);
    ComponentName digitalStarComponent;
    ComponentName callDetectReceiver;
    Context mContext;
    Intent mIntent;
    String mPhNumber;
    /**
     * Extra keys for reading the flags from the job's extras; they hold the same strings as the
     * matching constants in CallDetectService.
     */
    public final static String EOCN_FEATURE_ENABLED = "eocn_feature_enable";
    public final static String DIGITAL_STAR_FEATURE_ENABLED = "digital_star_feature_enable";
    private boolean isEOCNEnabled = false;
    private boolean isDigitalStarCopy = false;

    private boolean isEOCNDigitalStarEnabled = false;

    /**
     * Action strings for the receiver registered at runtime on API 21; they are the platform's
     * phone-state and outgoing-call broadcast actions.
     */
    public static final String PHONE_STATE_FILTER = "android.intent.action.PHONE_STATE";

    public static final String NEW_OUTGOING_CALL = "android.intent.action.NEW_OUTGOING_CALL";

    /**
     * Receiver registered at runtime only on API 21; on other levels the manifest component named
     * by digitalStarComponent is toggled instead. onStartJob replaces it with a fresh instance on
     * every run.
     */
    DigitalStarCopyCallStateReceiver outGoingBroadcastReceiver;

    /**
     * Copies both flags from the job's extras, keeping the current values when the parameters or
     * extras are null; the API 22 check guards PersistableBundle.getBoolean, which was added at
     * that level.
     */
    private void featureToBeEnabled(JobParameters jobParameters) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (jobParameters != null && jobParameters.getExtras() != null) {
                isEOCNEnabled = jobParameters.getExtras().getBoolean(EOCN_FEATURE_ENABLED, false);
                isDigitalStarCopy = jobParameters.getExtras().getBoolean(DIGITAL_STAR_FEATURE_ENABLED, false);
            }
        }
    }

    private void startDigitalStarCopyBroadcastReceiver() {
        sLogger.logDebug("startDigitalDetectBroadcastReceiver - started");
        // Disables the EOCN receiver first so the two detection paths are not active together.
        stopEOCNBroadcastReceiver();

        // On API 21 exactly, the receiver is registered against this service's context instead of
        // enabling the manifest component.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            outGoingBroadcastReceiver = new DigitalStarCopyCallStateReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(PHONE_STATE_FILTER);
            filter.addAction(NEW_OUTGOING_CALL);
            registerReceiver(outGoingBroadcastReceiver, filter);
        } else {
            // DONT_KILL_APP keeps the app process running while the component state changes.
            getPackageManager().setComponentEnabledSetting(digitalStarComponent, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }

        // The setting is read back for logging only; COMPONENT_ENABLED_STATE_DEFAULT matches
        // neither branch and logs nothing, and on API 21 the component was not changed above.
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
        // The listener is a static field of DigitalStarCopyCallStateReceiver; LISTEN_NONE stops
        // its call-state callbacks.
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

        // unregisterReceiver throws IllegalArgumentException for an instance that was never
        // registered, such as the fresh one made in onStartJob on levels other than 21; the
        // exception is printed and ignored.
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
    public boolean onStartJob(JobParameters jobParameters) {
        mContext = this;
        // Here the flags come from shared preferences, not from the job's extras.
        isDigitalStarCopy = SharedPrefProvider.getInstance(this).getSharedBoolean("digital_star_enable", false);
        isEOCNEnabled = SharedPrefProvider.getInstance(this).getSharedBoolean("eocn_enable", false);
        digitalStarComponent = new ComponentName(this, DigitalStarCopyCallStateReceiver.class);
        callDetectReceiver = new ComponentName(this, CallDetectReceiver.class);
        outGoingBroadcastReceiver = new DigitalStarCopyCallStateReceiver();
        Log.d("ECNAndDgtlStar", "isEOCNEnabled: " + isEOCNEnabled + " isDigitalStarCopyEnabled: " + isDigitalStarCopy);
        // Digital star takes precedence when both flags are true: EOCN is then not started, and
        // startDigitalStarCopyBroadcastReceiver disables it.
        if (isDigitalStarCopy) {
            startDigitalStarCopyBroadcastReceiver();

        } else if (isEOCNEnabled) {
            startEOCNDetectBroadcastReceiver();
        }

        // Each run schedules the next one, so the job keeps chaining itself.
        FeatureResolver.scheduleCallDetectJob(getApplicationContext());

        // Returning false tells JobScheduler the work finished within this call.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Both paths are shut down regardless of the flags.
        stopEOCNBroadcastReceiver();
        stopDigitalStarCopyBroadcastReceiver();

        Log.d("AutoDetect", "AutoDetectJobScheduler : onStopJob");

        // With both flags true both FeatureController calls run, the EOCN one first and the
        // digital-star one second.
        if (isEOCNEnabled)
            new FeatureController(mContext).enableEocnOnly();
        if (isDigitalStarCopy)
            new FeatureController(mContext).enableDigitalStarOnly();

        // Returning true asks JobScheduler to reschedule the stopped job.
        return true;
    }
}
