package com.vallevel.rbt.baseline.inappnotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.ContentPromotion;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.FeaturePromotion;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.InappNotification;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.notification.Notifications;
import com.vallevel.rbt.baseline.alarm.AlarmId;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.repository.inappnotification.InAppNotificationConfig;
import com.vallevel.rbt.baseline.repository.inappnotification.tasks.CampaignFetchJob;

/**
 * Applies the app config's in-app notification block: its display rules (how often content and
 * feature banners come up, the display delay, the captions) and the refresh of the banner
 * campaign, which is fetched again once every api_refreshtime_inhours hours, by the banner refresh
 * alarm or at the next config load. The campaign itself is kept by
 * repository.inappnotification.InAppNotificationManager.
 */
public class InAppNotificationManager {

    private static final String TAG = InAppNotificationManager.class.getSimpleName();

    /** Group id of the last requested campaign, read back by the banner refresh receiver. */
    public static final String KEY_BANNER_GROUP_ID = "KEY_IN_APP_NOTIFICATION_BANNER_GROUP_ID";
    /** Time of the last campaign request. */
    public static final String KEY_LAST_REFRESH_TIME = "KEY_IN_APP_NOTIFICATION_LAST_REFRESH_TIME";
    /** Display rules of the last config, so they apply from the start of the next launch. */
    public static final String KEY_DISPLAY_RULES = "KEY_IN_APP_NOTIFICATION_DISPLAY_RULES";

    private static final long DEFAULT_REFRESH_HOURS = 24;
    private static final long HOUR_MILLIS = 60L * 60L * 1000L;

    private InAppNotificationManager() {
    }

    /**
     * Fetches the campaign when the refresh period has passed since the last request (or no
     * campaign was ever requested, or the group changed), and sets the alarm for the next refresh.
     */
    public static void checkRefreshBanner(Notifications notifications) {
        InappNotification config = getConfig(notifications);
        if (config == null) {
            return;
        }
        String groupId = config.getParentBannergroupid();
        if (groupId == null || groupId.trim().isEmpty()) {
            return;
        }
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(BaselineApp.getInstance());
        long refreshMillis = getRefreshHours(config) * HOUR_MILLIS;
        long lastRefresh = prefs.getSharedLong(KEY_LAST_REFRESH_TIME, 0L);
        String lastGroup = prefs.getSharedString(KEY_BANNER_GROUP_ID, "");
        long now = System.currentTimeMillis();
        if (lastRefresh == 0L || now - lastRefresh >= refreshMillis || !groupId.equals(lastGroup)) {
            requestBanner(groupId);
        } else {
            scheduleRefresh(BaselineApp.getInstance(), lastRefresh + refreshMillis);
        }
    }

    /**
     * Fetches the campaign now whatever the time of the last request, for example after the
     * content language changed.
     */
    public static void forceRefreshBanner(Notifications notifications) {
        InappNotification config = getConfig(notifications);
        if (config == null || config.getParentBannergroupid() == null
                || config.getParentBannergroupid().trim().isEmpty()) {
            return;
        }
        requestBanner(config.getParentBannergroupid());
    }

    /**
     * Queues the campaign fetch of the group (campaign, then its charts, then its images), and
     * records the group and time for the next refresh.
     */
    public static void requestBanner(String groupId) {
        if (groupId == null || groupId.trim().isEmpty()) {
            return;
        }
        BaselineApp app = BaselineApp.getInstance();
        SharedPrefProvider prefs = SharedPrefProvider.getInstance(app);
        long now = System.currentTimeMillis();
        prefs.writeSharedStringValue(KEY_BANNER_GROUP_ID, groupId);
        prefs.writeSharedLongValue(KEY_LAST_REFRESH_TIME, now);
        Log.d(TAG, "requestBanner: " + groupId);
        app.getJobManager().addJobInBackground(new CampaignFetchJob(groupId));

        Notifications stored = prefs.getSharedObjectValue(KEY_DISPLAY_RULES, Notifications.class);
        long refreshHours = stored == null || stored.getInappNotification() == null
                ? DEFAULT_REFRESH_HOURS : getRefreshHours(stored.getInappNotification());
        scheduleRefresh(app, now + refreshHours * HOUR_MILLIS);
    }

    /**
     * Applies the display rules to InAppNotificationConfig and keeps them. Values that are
     * missing, not numbers or not positive leave the current setting as it is.
     */
    public static void storeDisplayRules(Notifications notifications) {
        InappNotification config = getConfig(notifications);
        if (config == null) {
            return;
        }
        ContentPromotion content = config.getContentPromotion();
        if (content != null) {
            long interval = parsePositive(content.getLaunchCount());
            if (interval > 0) {
                InAppNotificationConfig.contentLaunchInterval = interval;
            }
            if (content.getButtonCaption() != null) {
                InAppNotificationConfig.reservedTextOne = content.getButtonCaption();
            }
            if (content.getDefaultDescriptionForChartitem() != null) {
                InAppNotificationConfig.reservedTextTwo = content.getDefaultDescriptionForChartitem();
            }
        }
        FeaturePromotion feature = config.getFeaturePromotion();
        if (feature != null) {
            long interval = parsePositive(feature.getLaunchCount());
            if (interval > 0) {
                InAppNotificationConfig.featureLaunchInterval = interval;
            }
            if (feature.getButtonCaption() != null) {
                InAppNotificationConfig.reservedTextThree = feature.getButtonCaption();
            }
        }
        long delaySeconds = parsePositive(config.getInAppNotificationDispalyOffset());
        if (delaySeconds > 0) {
            InAppNotificationConfig.timerDelayMillis = delaySeconds * 1000L;
        }
        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedObjectValue(KEY_DISPLAY_RULES, notifications);
    }

    private static void scheduleRefresh(Context context, long triggerAtMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        Intent intent = new Intent(context, InAppNotificationBannerRefreshReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                AlarmId.IN_APP_NOTIFICATION_BANNER_REFRESH_ALARM_ID.getValue(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.set(AlarmManager.RTC, triggerAtMillis, pendingIntent);
    }

    private static InappNotification getConfig(Notifications notifications) {
        return notifications == null ? null : notifications.getInappNotification();
    }

    private static long getRefreshHours(InappNotification config) {
        long hours = parsePositive(config.getApiRefreshtimeInhours());
        return hours > 0 ? hours : DEFAULT_REFRESH_HOURS;
    }

    private static long parsePositive(String value) {
        if (value == null) {
            return 0;
        }
        try {
            long parsed = Long.parseLong(value.trim());
            return parsed > 0 ? parsed : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
