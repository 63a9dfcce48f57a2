package com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

/**
 *
 * <p>Broadcast Receiver class which is triggered by the ECN track refresh alarm.
 * If a chart id is stored for the selected content language, this class enqueues a job
 * to fetch that ECN chart again.</p>
 */
public class ECNTrackRefreshReceiver extends BroadcastReceiver {
    /**
     * Class name
     */
    public static String TAG = ECNTrackRefreshReceiver.class.getSimpleName();
    private String chartId = null;
    private String languageCode = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive: ");
        // The setting is read from the application context, not the broadcast's context, and its
        // value is taken without a null check on the setting itself.
        languageCode = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        if (languageCode != null && !languageCode.trim().isEmpty()) {
            chartId = ECNTrackRefreshScheduler.getStoredChartId(languageCode);
        }
        // The chart id stays null when no language is set, and an empty stored id means no track
        // list for the language, so no fetch is enqueued.
        if (chartId != null && !chartId.isEmpty()) {
            ECNTrackRefreshScheduler.enqueueTrackFetch(chartId, languageCode);
        }
    }
}
