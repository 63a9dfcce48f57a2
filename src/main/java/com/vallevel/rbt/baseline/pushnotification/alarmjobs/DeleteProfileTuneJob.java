/*
 * Background job that removes a profile tune's play rule through ProfileTunesManager once a
 * network connection is available. The constructor queues it with a short delay, and onAdded only
 * logs whether an alarm pending intent already exists. onRun resolves the reference id from
 * AutoProfileTuneDataSource and picks which id to send based on the SelectionModel feature flag.
 * The outcome reaches the caller through the supplied callback.
 */
package com.vallevel.rbt.baseline.pushnotification.alarmjobs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.profile_tunes.services.AutoDetectAlarmReceiver;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.HashMap;

public class DeleteProfileTuneJob extends Job {

    DebugLogger logger = DebugLogger.forClass(DeleteProfileTuneJob.class);
    /**
     * Static switch read only in the selection-model branch of onRun; when true, that branch skips
     * the delete call, while the other branch ignores it.
     */
    public static boolean deleteDisabled = false;
    private Context context;
    private String songId;
    BaseLineAPICallBack<DeleteMessageEvent> callback;

    public DeleteProfileTuneJob(Context context, String songId, BaseLineAPICallBack<DeleteMessageEvent> callback) {
        // Priority 0, runs only with a network connection, and waits at least three seconds (3 *
        // 1000 ms) after being added.
        super(new Params(0).requireNetwork().delayInMs(3 * 1000L));
        this.context = context;
        this.songId = songId;
        this.callback = callback;
    }

    @Override
    protected RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    @Override
    protected void onCancel(int cancelReason, @Nullable Throwable throwable) {

    }

    @Override
    public void onAdded() {
        logger.error("onAdded");
        // FLAG_NO_CREATE makes getBroadcast return null instead of creating a pending intent, so
        // this only checks whether one for AutoDetectAlarmReceiver with request code 0 exists.
        boolean alarmUp = (PendingIntent.getBroadcast(this.context, 0,
                new Intent(this.context, AutoDetectAlarmReceiver.class),
                PendingIntent.FLAG_NO_CREATE) != null);
        if (alarmUp)
            logger.error("Alarm is already active");
    }

    @Override
    public void onRun() throws Throwable {
        // The flag is on only when the MainApp feature map holds the string TRUE, in any letter
        // case, for SelectionModel.
        boolean isSelectionModelEnabled = ((String) ((HashMap)((BaselineApp)DeviceUtils.appContext)
                .getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()))
                .get(AppConfigConstants.MainApp.SelectionModel.toString())).equalsIgnoreCase("TRUE");
        AutoProfileTuneDataSource ds = AutoProfileTuneDataSource.getInstance(context).getInstance(context);
        // The given id is first mapped through getSongId and the reference id is looked up for
        // that mapped value; a null or empty reference id means nothing is deleted.
        String refId = ds.getAutoProfileTuneReferenceId(ds.getSongId(songId));
        if ( isSelectionModelEnabled ) {
            if ( refId!=null && !refId.equals("") && songId != null ) {
                Log.d("Drive", "Delete profile: refId: " + refId);
                // In selection-model mode the mapped id is sent as the chart id, whereas the other
                // branch sends the original songId.
                String chartId = ds.getSongId(songId);
                if ( !deleteDisabled ) {
                    ProfileTunesManager notifier = new ProfileTunesManager(context);
                    notifier.deletePlayRuleWithCallback(chartId, refId, callback);
                }
            }
        } else {
            if ( refId!=null && !refId.equals("") && songId != null ) {
                ProfileTunesManager notifier = new ProfileTunesManager(context);
                notifier.deletePlayRuleWithCallback(songId, refId, callback);
            }
        }
        // Logged on every run, including runs where no delete was requested.
        logger.error("deleted");
    }
}
