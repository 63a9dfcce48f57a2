package com.vallevel.rbt.baseline.profile_tunes.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.ui.support.AutoDetectResultEvent;

import de.greenrobot.event.EventBus;

/**
 * The alarm set when an auto profile tune (low battery, roaming, silent) was put on: its time is
 * up, so the tune's play rule is removed (DeleteProfileTuneJob, on the job queue) and the screens
 * are told to refresh. The intent carries the tune's id under
 * ProfileTunesManager.EXTRA_PROFILE_TUNE_ID.
 */
public class AutoDetectAlarmReceiver extends BroadcastReceiver {

    private static final String TAG = "AutoDetectAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        String songId = intent != null ? intent.getStringExtra(ProfileTunesManager.EXTRA_PROFILE_TUNE_ID) : null;
        Log.d(TAG, "profile tune time over: " + songId);
        if (songId == null || songId.isEmpty() || BaselineApp.getInstance() == null) {
            return;
        }
        BaseLineAPICallBack<DeleteMessageEvent> callback = new BaseLineAPICallBack<DeleteMessageEvent>() {
            @Override
            public void success(DeleteMessageEvent data) {
                EventBus.getDefault().post(new AutoDetectResultEvent(Constants.Result.SUCCESS));
            }

            @Override
            public void failed(ErrorResponse error) {
                Log.e(TAG, "could not remove the profile tune's play rule");
            }
        };
        BaselineApp.getInstance().getJobManager()
                .addJobInBackground(new DeleteProfileTuneJob(context.getApplicationContext(), songId, callback));
    }
}
