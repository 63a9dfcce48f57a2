/*
 * Works out which call-detection features to report by combining two sources: local flags from
 * AppFeatureFlags and server config from BaselineApp's app config. Each source is folded into one
 * of four enum states, and dispatchFeatureState turns the pair into exactly one callback call.
 * Construction runs that dispatch at once, so the callback fires before the constructor returns. A
 * static helper schedules the call-detect job separately.
 */
package com.vallevel.rbt.baseline.calldetect.features.toggle;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.vallevel.rbt.baseline.Database.catalog.dto.AppConfigDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.callreceiver.CallDetectJobScheduler;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;

public class FeatureResolver {
    FeatureListeners.Callback2 callback;


    /**
     * The callback must be non-null and ready to be called, because dispatchFeatureState runs here
     * synchronously.
     */
    public FeatureResolver(FeatureListeners.Callback2 callback) {
        this.callback = callback;
        dispatchFeatureState();
    }


    /**
     * Schedules job id 8888 with no extras, eligible after 5000 ms and forced by 10000 ms.
     * JobScheduler replaces any pending job that has the same id. Below Android O it does nothing.
     */
    public static void scheduleCallDetectJob(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ComponentName componentName = new ComponentName(context, CallDetectJobScheduler.class);
            JobInfo.Builder jobBuilder = new JobInfo.Builder(8888, componentName);
            JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
            jobBuilder.setMinimumLatency(5 * 1000);
            jobBuilder.setOverrideDeadline(10 * 1000);
            JobInfo jobInfo = jobBuilder.build();

            jobScheduler.schedule(jobInfo);
        }

    }

    /**
     * Each branch re-reads both flags. For example, EOCN true and digital false fails the first
     * two tests and gives EOCN_ENABLED, while both false falls through to EOCN_DIGITAL_DISABLED.
     */
    public FeatureStates.FeatureState getFeatureState() {
        return isEocnEnabled() && isDigitalEnabled() ? FeatureStates.FeatureState.EOCN_DIGITAL_ENABLED :
                !isEocnEnabled() && isDigitalEnabled() ? FeatureStates.FeatureState.DIGITAL_ENABLED :
                        isEocnEnabled() && !isDigitalEnabled() ? FeatureStates.FeatureState.EOCN_ENABLED
                                : FeatureStates.FeatureState.EOCN_DIGITAL_DISABLED;
    }

    public FeatureStates.ServerState getServerState() {
        return isEocnServerEnabled() && isDigitalServerEnabled() ? FeatureStates.ServerState.EOCN_DIGITAL_SERVER_ENABLED :
                !isEocnServerEnabled() && isDigitalServerEnabled() ? FeatureStates.ServerState.DIGITAL_SERVER_ENABLED :
                        isEocnServerEnabled() && !isDigitalServerEnabled() ? FeatureStates.ServerState.EOCN_SERVER_ENABLED
                                : FeatureStates.ServerState.EOCN_DIGITAL_SERVER_DISABLED;
    }

    public boolean isEocnEnabled() {
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        return AppFeatureFlags.isNotificationEocnFeatureEnabled();
    }

    public boolean isDigitalEnabled() {
        AppFeatureFlags appFeatureFlags = new AppFeatureFlags();
        return appFeatureFlags.isDigitalStarToCopyEnabled();
    }

    /**
     * Returns true only when the config, the widget and its EOCN entry all exist and the entry is
     * not disabled. Any missing piece gives false.
     */
    public boolean isEocnServerEnabled() {
        boolean isEocnServerEnabled = false;

        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();
        if (null != appConfigDTO && null != appConfigDTO.getWidget()) {
            if (null != appConfigDTO.getWidget().getEocn() && !appConfigDTO.getWidget().getEocn().isDisable())
                isEocnServerEnabled = true;
        }
        return isEocnServerEnabled;
    }

    /**
     * The disable value is a string. "false" in any case, such as "FALSE", enables the feature,
     * while null, "true" or any other text leaves it off.
     */
    public boolean isDigitalServerEnabled() {
        boolean isDigitalStarServerEnabled = false;

        AppConfigDTO appConfigDTO = BaselineApp.getInstance().getAppConfig();

        if (null != appConfigDTO && null != appConfigDTO.getWidget()) {
            if (null != appConfigDTO.getWidget().getDigitalStarCopyConfigDTO()) {
                if(appConfigDTO.getWidget().getDigitalStarCopyConfigDTO().getDisableFeature() != null)
                    if(appConfigDTO.getWidget().getDigitalStarCopyConfigDTO().getDisableFeature().equalsIgnoreCase("false")) {
                        isDigitalStarServerEnabled = true;
                    }
            }
        }

        return isDigitalStarServerEnabled;
    }

    /**
     * Server state matters only when both local features are on, and then it narrows the result.
     * For example, both local features on with DIGITAL_SERVER_ENABLED gives onDigitalEnabled, and
     * with EOCN_DIGITAL_SERVER_DISABLED gives onAllDisabled. When only one local feature is on,
     * that feature's callback fires whatever the server says.
     */
    public void dispatchFeatureState() {

        FeatureStates.FeatureState featureState = getFeatureState();
        FeatureStates.ServerState serverState = getServerState();
        switch (featureState) {
            case EOCN_DIGITAL_ENABLED:
                if (serverState.equals(FeatureStates.ServerState.DIGITAL_SERVER_ENABLED)) {
                    callback.onDigitalEnabled();
                } else if (serverState.equals(FeatureStates.ServerState.EOCN_SERVER_ENABLED)) {
                    callback.onEocnEnabled();
                }else if (serverState.equals(FeatureStates.ServerState.EOCN_DIGITAL_SERVER_ENABLED)) {
                    callback.onEocnAndDigitalEnabled();
                } else
                    callback.onAllDisabled();
                break;
            case DIGITAL_ENABLED:
                callback.onDigitalEnabled();
                break;
            case EOCN_ENABLED:
                callback.onEocnEnabled();
                break;
            case EOCN_DIGITAL_DISABLED:
                callback.onAllDisabled();
                break;
        }
    }

}
