/*
 * Offers the roaming profile tune while the device is roaming and withdraws it otherwise, using
 * the same steps as the low-battery receiver. checkRoaming decides which path each broadcast
 * takes. On the roaming path, with the roaming auto tune enabled and not already active,
 * ProfileTuneNotifier2 decides from the stored last-notification time whether ProfileTuneNotifier
 * shows a notification. Otherwise the stored time is reset, the meeting tune is restored when the
 * system disabled it for roaming, and a DeleteProfileTuneJob is queued if the roaming tune is the
 * active one. Both paths post a ResultEvent2 SUCCESS on the default EventBus.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier2;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;

import de.greenrobot.event.EventBus;

public class RoamingReceiver extends BroadcastReceiver {
    private Context mContext;
    private Constants.PROFILE_TUNES mTag;

    /**
     * Returns false when ConnectivityManager is unavailable. With no connected network, the
     * telephony roaming state decides the result; with one, the active NetworkInfo's roaming flag
     * decides it.
     */
    public boolean checkRoaming(Context context) {
        boolean isRoaming = false;
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni == null || !ni.isConnected()) {
                // No connected network: ask the telephony service instead.
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null
                        && telephonyManager.isNetworkRoaming()) {
                    isRoaming = true;
                }
            } else {
                // The active network info is read a second time here, and only its isRoaming value
                // is used.
                ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isRoaming()) {
                    isRoaming = ni.isRoaming();
                }
            }
        }
        return isRoaming;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        // The else branch also runs when the device is roaming but the roaming auto tune is
        // disabled, so it withdraws the tune in that case too.
        if (checkRoaming(context) && AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(mContext.getString(R.string.roaming), null)) {
            final ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
            // Null when no tune is set, so no tag from an earlier broadcast stays in place.
            mTag = mDto != null ? mDto.getTag() : null;

            // Equivalent to mTag != ROAMING: with no tune set, or with another profile's tune
            // active, the notification check runs.
            if (mTag == null || mTag != Constants.PROFILE_TUNES.ROAMING) {
                long lastNotifTime = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.roaming));

                ProfileTuneNotifier2 notifier2 = new ProfileTuneNotifier2(mContext);
                // The boolean returned by notifyIfDue, given the stored time and now, is the only
                // gate on showing the notification.
                boolean canShowNotification =
                        notifier2.notifyIfDue(lastNotifTime,System.currentTimeMillis(), Constants.PROFILE_TUNES.ROAMING);

                if (canShowNotification) {
                    new ProfileTuneNotifier(mContext).showNotification(Constants.NotifyRcverPhoneState.ROAMING);
                }
                // Posted whether or not a notification was shown.
                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
            }
        } else {

            // Stores 0 as the roaming notification time, so the next roaming event passes 0 as
            // lastNotifTime to notifyIfDue.
            AutoProfileTuneDataSource.getInstance(mContext).updateNotificationTime(0, mContext.getString(R.string.roaming), false);
            // Only when the meeting scheduler reports the system disabled for roaming is the
            // meeting tune refreshed and the roaming auto-profile state cleared.
            if (MeetingReminderScheduler.isSystemDisabledForProfile(mContext, Constants.PROFILE_TUNES.ROAMING)) {
                MeetingReminderScheduler.refreshMeetingRbt(mContext);
                AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileState(mContext.getString(R.string.roaming), false);
            }

            // Read after the state update above; a delete is queued only when the roaming tune is
            // still the active one.
            final ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
            if (mDto != null && mDto.getTag() == Constants.PROFILE_TUNES.ROAMING){
                BaselineApp baselineApp = BaselineApp.getInstance();

                // As in the other receivers, with deleteDisabled set no delete job is queued.
                if (!DeleteProfileTuneJob.deleteDisabled) {
                    baselineApp.getJobManager().addJobInBackground(new DeleteProfileTuneJob(mContext, mContext.getString(R.string.roaming), new BaseLineAPICallBack<DeleteMessageEvent>() {
                        @Override
                        public void success(DeleteMessageEvent deleteMessageEvent) {
                            // Clears the reference id of the song captured in mDto, then posts a
                            // second SUCCESS after the server delete.
                            AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileTuneRefId(mDto.getSong_id(), false, null);
                            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                        }

                        // A failed delete leaves the stored reference id unchanged and posts
                        // nothing.
                        @Override
                        public void failed(ErrorResponse errorResponse) {

                        }
                    }));
                }
            }

            // Posted straight away, before any queued delete job finishes.
            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
        }
    }
}
