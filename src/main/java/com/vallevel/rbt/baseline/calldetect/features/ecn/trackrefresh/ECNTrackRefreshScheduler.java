/*
 * Decides when the ECN track list needs fetching again and arms the repeating alarm that drives
 * later refreshes. scheduleRefreshIfEnabled reads the feature flag and widget config, picks a
 * chart id and language, and hands them to checkAndRefreshTracks. That method compares them with
 * the chart id saved for the language and with the interval saved under trackRefreshTimeKey.
 * Depending on the outcome it rearms the alarm through scheduleRefreshAlarm and queues a
 * GetECNTracksJob through enqueueTrackFetch. The alarm fires ECNTrackRefreshReceiver, which uses
 * getStoredChartId and enqueueTrackFetch to fetch again without this comparison.
 */
package com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh;

import android.app.PendingIntent;
import android.content.Intent;
import android.util.Log;

import com.google.gson.internal.LinkedTreeMap;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.appconfigdto.widget.Widget;
import com.vallevel.rbt.baseline.alarm.AlarmHelper;
import com.vallevel.rbt.baseline.alarm.AlarmId;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongMap;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.CallerSongs;
import com.vallevel.rbt.baseline.calldetect.features.ecn.track.RingbackTrackSelector;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ECNTrackRefreshScheduler {

    private static final DebugLogger LOGGER = DebugLogger.forClass(ECNTrackRefreshScheduler.class);
    public static String TAG = ECNTrackRefreshScheduler.class.getSimpleName();

    /**
     * Scans every language; when several match the code ignoring case the last one's chart id
     * wins, and null is returned when none match.
     */
    public static String getChartIdForLanguage(String selectedLanguage) {

        String chartId = null;

        LinkedTreeMap<String, LanguageDTO> languages = BaselineApp.getLanguages();

        for (LanguageDTO currentLanguagDTO : languages.values()) {

            if (currentLanguagDTO.getLanguageCode().equalsIgnoreCase(selectedLanguage)) {

                chartId = currentLanguagDTO.getLanguageEocnChartId();
            }
        }

        return chartId;
    }

    public static void scheduleRefreshIfEnabled() {

        String chartId = null;

        String ecnTrackRefreshInterval;
        long refreshInterval;
        boolean resetOrasIah = false;

        String selectedLanguage;

        HashMap<String, HashMap<String, String>> nameAndFlagsModules = ((BaselineApp) DeviceUtils.appContext).getAppFeatures();

        Widget widget = BaselineApp.getInstance().getAppConfig().getWidget();

        // The flag is a string; only a value equal to "true" ignoring case enables the refresh.
        String eocnFeature = nameAndFlagsModules.get(AppConfigConstants.Modules.NotificationSettings.toString())
                .get(AppConfigConstants.NotificationSettings.EOCNFeature.toString());

        if (eocnFeature.equalsIgnoreCase("true") && widget != null && widget.getEocn() != null && widget.getEocn().getContent() != null &&
                widget.getEocn().getContent().getChartid() != null) {

            selectedLanguage = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();

            // With no selected language, the language comes from the chart-group fallback and the
            // chart id is the widget's default chart.
            if (selectedLanguage == null || selectedLanguage.trim().isEmpty()) {
                selectedLanguage = resolveLanguageCode();
                chartId = widget.getEocn().getContent().getChartid();
            } else {
                chartId = getChartIdForLanguage(selectedLanguage);
            }

            ecnTrackRefreshInterval = widget.getEocn().getContent().getRefreshintervalMinutes();
            // The interval is configured in minutes and must parse as a whole number; for example
            // "60" becomes 3,600,000 ms.
            refreshInterval = TimeUnit.MINUTES.toMillis(Long.parseLong(ecnTrackRefreshInterval));
            // parseBoolean yields true only for "true" ignoring case, so a missing value means no
            // reset.
            resetOrasIah = Boolean.parseBoolean(widget.getEocn().getContent().getOnchangeResetorder());

            // A language without its own chart id falls back to the widget's default chart.
            if (chartId == null) {
                chartId = widget.getEocn().getContent().getChartid();
            }

            checkAndRefreshTracks(chartId, refreshInterval, resetOrasIah, selectedLanguage);
        }
    }

    /**
     * Replaces the refresh alarm: FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with the
     * same alarm id before a new one is made.
     */
    public static void scheduleRefreshAlarm(long refreshInterval) {

        Intent intent = new Intent(BaselineApp.getInstance(), ECNTrackRefreshReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(BaselineApp.getInstance(), AlarmId.ECN_TRACK_REFRESH_ALARM_ID.getValue(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Calendar trigger = Calendar.getInstance();

        // The first trigger is one interval from now; with 3,600,000 ms it fires an hour after
        // this call and then every hour.
        long nextTriggerTime = trigger.getTimeInMillis() + refreshInterval;

        AlarmHelper.scheduleRepeatingAlarm(pendingIntent, nextTriggerTime, refreshInterval);
    }

    /**
     * Handles three cases: no saved chart id for the language, a saved id that differs from
     * chartId, or the same id. The first two always save the interval, rearm the alarm and fetch.
     * The third rearms and fetches only when the saved interval changed, and otherwise fetches
     * only when no tracks are stored for the language.
     */
    public static void checkAndRefreshTracks(String chartId, long refreshInterval, boolean resetRotationOrder, String selectedLanguage) {

        String storedChartId = getStoredChartId(selectedLanguage);

        if (!storedChartId.isEmpty()) {

            Log.d(TAG, "checkRefreshECNTracks: char id not empty for sharedpref, id = " + storedChartId);

            if (!storedChartId.contentEquals(chartId)) {

                Log.d(TAG, "checkRefreshECNTracks: char id not matching " + chartId);

                // The saved index under lastTrackIndexKey is set to 0 only when the chart changed
                // and the config asks for a reset.
                if (resetRotationOrder) {
                    SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedIntValue(EcnPrefKeys.lastTrackIndexKey, 0);
                }

                SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedLongValue(EcnPrefKeys.trackRefreshTimeKey, refreshInterval);
                scheduleRefreshAlarm(refreshInterval);
                enqueueTrackFetch(chartId, selectedLanguage);

            } else {

                // The saved interval is updated on this path too, so a changed interval
                // reschedules the alarm only once.
                if (SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedLong(EcnPrefKeys.trackRefreshTimeKey, 0)
                        != refreshInterval) {
                    SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedLongValue(EcnPrefKeys.trackRefreshTimeKey, refreshInterval);
                    scheduleRefreshAlarm(refreshInterval);
                    enqueueTrackFetch(chartId, selectedLanguage);
                } else {
                    // Same chart and same interval: the alarm is left alone, and a fetch is queued
                    // only when the stored list for the language has no tracks.
                    if (RingbackTrackSelector.countTracks(selectedLanguage) == 0) {
                        Log.d(TAG, "checkRefreshECNTracks: is empty");
                        enqueueTrackFetch(chartId, selectedLanguage);
                    }
                }
            }
        } else {
            SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedLongValue(EcnPrefKeys.trackRefreshTimeKey, refreshInterval);
            scheduleRefreshAlarm(refreshInterval);
            enqueueTrackFetch(chartId, selectedLanguage);
        }
    }

    /**
     * Queues the fetch on the app job manager; the fetch job in turn queues ECNImageCacheJob when
     * its charts arrive.
     */
    public static void enqueueTrackFetch(String chartId, String selectedLanguage) {

        GetECNTracksJob neJob = new GetECNTracksJob(chartId, selectedLanguage);

        BaselineApp.getInstance().getJobManager().addJobInBackground(neJob);
    }

    /**
     * Returns the chart id saved as the caller of the store entry whose key matches the language
     * ignoring case. It never returns null: when there is no store, no entry or no saved id it
     * returns an empty string, which the callers test with isEmpty.
     */
    public static String getStoredChartId(String selectedLanguage) {

        String chartId = "";

        CallerSongMap store = SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedObjectValue(EcnPrefKeys.trackListKey, CallerSongMap.class);

        if (store != null) {

            if (store.getSongsByCaller() != null) {

                for (Map.Entry<String, CallerSongs> currentEntry :
                        store.getSongsByCaller().entrySet()) {

                    // Later matching entries override earlier ones; a matching entry with a null
                    // caller keeps the value found so far.
                    chartId = currentEntry.getKey().equalsIgnoreCase(selectedLanguage) && currentEntry.getValue().getCaller() != null ?
                            currentEntry.getValue().getCaller() : chartId;
                }
            }
        }

        return chartId;
    }

    /**
     * Copies the widget's call sequence, display interval and weekly limit into shared
     * preferences. Any exception, such as a missing widget section or a weekly limit that is not
     * an integer, is only logged, and values written before the failure stay written.
     */
    public static void writeEocnDisplayRules() {

        try {

            Widget widget = BaselineApp.getInstance().getAppConfig().getWidget();

            SharedPrefProvider.getInstance(BaselineApp.getInstance())
                    .writeSharedStringValue(EcnPrefKeys.callSequenceKey, widget.getEocn().getDisplayrules().getCallsequence());

            SharedPrefProvider.getInstance(BaselineApp.getInstance())
                    .writeSharedStringValue(EcnPrefKeys.displayIntervalKey, widget.getEocn().getDisplayrules().getDisplayintervalDays());

            SharedPrefProvider.getInstance(BaselineApp.getInstance())
                    .writeSharedIntValue(EcnPrefKeys.weeklyLimitKey, Integer.parseInt(widget.getEocn().getDisplayrules().getWeeklyDisplayLimit()));

        } catch (Exception e) {
            Log.e("SplashActivity", "writeEOCNDisplayRuleValues");
        }
    }

    /**
     * Returns the selected content language when one is set. Otherwise it returns the code of a
     * language whose chart group matches the selected chart group setting, or the app config's
     * chart group id when that setting is empty. When several languages match the last one wins;
     * when none match, the setting's own null or blank value is returned.
     */
    public static String resolveLanguageCode() {

        String languageCode;

        LinkedTreeMap<String, LanguageDTO> languages = BaselineApp.getLanguages();

        languageCode = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();

        if (languageCode == null || languageCode.trim().isEmpty()) {

            String selectedChartGroup = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings(
                    "APP_CONTENT_LANGUAGE_CHART_GROUP").getValue();

            // falls back to the app's chart group when none is selected
            for (LanguageDTO currentLanguage : languages.values()) {

                // The language's chart group is trimmed before a compare that ignores case; the
                // target group is recomputed on every iteration.
                languageCode = currentLanguage.getLanguageChartGroup().trim().equalsIgnoreCase(
                        selectedChartGroup != null && !selectedChartGroup.isEmpty() && !selectedChartGroup.equalsIgnoreCase("")
                                ? selectedChartGroup : BaselineApp.getInstance().getAppConfig().getAppDTO().getChartGroupId()) ?
                        currentLanguage.getLanguageCode() : languageCode;
            }

        }

        return languageCode;
    }

    public static void resetTrackCount() {
        // Writes -1 to the saved track index, unlike the 0 written when a chart change resets the
        // order.
        SharedPrefProvider.getInstance(BaselineApp.getInstance()).writeSharedIntValue(EcnPrefKeys.lastTrackIndexKey, -1);
    }
}
