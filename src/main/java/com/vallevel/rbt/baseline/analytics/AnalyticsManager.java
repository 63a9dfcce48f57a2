/*
 * Sends analytics events to AppsFlyer when the AppsFlyer feature flag allows it, and sends the
 * user-activated event to Google Analytics through Configuration as well. A single lazily created
 * instance builds the AppFeatureFlags object that every method checks. initializeAppsFlyer starts
 * AppsFlyer tracking with the configured id, and the send methods delegate the AppsFlyer part to
 * AppsFlyerEvents. Event strings are read through DeviceUtils.context, so that context must be set
 * before any send method runs.
 */
package com.vallevel.rbt.baseline.analytics;

import android.app.Application;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.analytics.events.AppsFlyerEvents;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

public class AnalyticsManager {
    private static AnalyticsManager instance;
    /**
     * Static, but it is assigned in the private constructor. getInstance builds only one instance,
     * so this is set once.
     */
    private static AppFeatureFlags appSettings;
    private static String tag = AnalyticsManager.class.getSimpleName();

    /**
     * Builds the instance on the first call and returns the same object on every later call.
     */
    public static AnalyticsManager getInstance() {
        if (instance == null) {
            instance = new AnalyticsManager();
        }
        return instance;
    }

    private AnalyticsManager() {
        appSettings = new AppFeatureFlags();
    }

    public void initializeAppsFlyer(Application application) {
        if (appSettings.isAppsFlyerAnalyticsSupported()) {
            // A null or empty id only logs an error, and tracking is not started.
            if (Configuration.getAppsflyerAnalyticsId() != null && !Configuration.getAppsflyerAnalyticsId().isEmpty()) {
                AppsFlyerLib.getInstance().startTracking(application, Configuration.getAppsflyerAnalyticsId());
            } else {
                Log.e(tag, "initializeAnalytics: AppsFlyerTracking failed - AppsFlyer tracking id is missing in application.properties file");
            }
        }
    }

    public void sendUserActivatedEvent() {
        if (appSettings.isAppsFlyerAnalyticsSupported()) {
            AppsFlyerEvents.sendUserActivatedEvent();
        }
        // Runs whatever the AppsFlyer flag says, so Google Analytics gets the activation event
        // even when AppsFlyer is disabled.
        Configuration.getInstance().doSendGAForEvent(DeviceUtils.context.getString(R.string.user_activated_screen_name),
                DeviceUtils.context.getString(R.string.user_activated_event),
                DeviceUtils.context.getString(R.string.user_activated_key),
                DeviceUtils.context.getString(R.string.user_activated_value));
    }

    public void sendLanguageSelectedEvent() {
        if (appSettings.isAppsFlyerAnalyticsSupported()) {
            AppsFlyerEvents.sendLanguageSelectedEvent();
        }
    }
}
