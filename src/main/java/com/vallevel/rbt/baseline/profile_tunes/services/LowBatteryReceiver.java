/*
 * Offers or withdraws the low-battery profile tune in response to battery broadcasts.
 * ACTION_BATTERY_LOW, or any other action whose "level" extra is below 15, follows the offer path.
 * That path checks that the low-battery auto tune is enabled and is not already the active tune.
 * It then passes the stored last-notification time to ProfileTuneNotifier2, and if that allows it,
 * ProfileTuneNotifier shows a notification. ACTION_BATTERY_OKAY resets that stored time, restores
 * the meeting tune when needed and queues a DeleteProfileTuneJob if the low-battery tune is
 * active. A level of 15 or more only cancels the notification whose id is stored under
 * notifIdLowBatteryMode.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.profiletunes.dtos.ProfileTunesAutoDetectItemDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingReminderScheduler;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier;
import com.vallevel.rbt.baseline.pushnotification.ProfileTuneNotifier2;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class LowBatteryReceiver extends BroadcastReceiver {

    /**
     * Tag of the tune currently set, or null when none is set; rewritten on each offer-path
     * broadcast.
     */
    Constants.PROFILE_TUNES mTag;

    private DebugLogger sLogger = DebugLogger.forClass(LowBatteryReceiver.class);
    /**
     * Kept in a field so the anonymous delete callback can still reach a context when it runs
     * later.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        mContext = context;
        AlarmManager manager = (AlarmManager) mContext
                .getSystemService(Context.ALARM_SERVICE);

        Intent alarmReceiver = new Intent(mContext, LowBatteryReceiver.class);
        // FLAG_CANCEL_CURRENT cancels any existing matching broadcast PendingIntent for this
        // receiver with request code 0 before creating a new one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 0,
                alarmReceiver, PendingIntent.FLAG_CANCEL_CURRENT);
        if (intent == null) {
            sLogger.error("intent is null");
        } else if (context == null) {
            sLogger.error("context is null");
        } else if (intent.getAction() == null) {
            sLogger.error("intent action is null");
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_LOW)) {
            // The enabled flag is looked up by the low_battery string resource, the same key used
            // for the notification time and profile state below.
            if (AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(mContext.getString(R.string.low_battery), null)) {
                final ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();

                mTag = mDto != null ? mDto.getTag() : null;

                // With no tune set, mTag is null and the notification path runs; only an already
                // active low-battery tune skips it.
                if (mTag == null || mTag != Constants.PROFILE_TUNES.LOW_BATTERY) {
                    long lastNotifTime = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.low_battery));

                    ProfileTuneNotifier2 notifier2 = new ProfileTuneNotifier2(mContext);
                    // The boolean returned by notifyIfDue, given the stored time and the current
                    // time, is the only gate on showing the notification.
                    boolean canShowNotification =
                            notifier2.notifyIfDue(lastNotifTime,System.currentTimeMillis(), Constants.PROFILE_TUNES.LOW_BATTERY);

                    if (canShowNotification) {
                        new ProfileTuneNotifier(mContext).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);

                    }
                    // Posted whether or not a notification was shown, so listeners refresh after
                    // every offer check that got this far.
                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                }
            }
        } else if (intent.getAction().equals(Intent.ACTION_BATTERY_OKAY)) {
            // Stores 0 as the low-battery notification time, so the next low event passes 0 as
            // lastNotifTime to notifyIfDue.
            AutoProfileTuneDataSource.getInstance(mContext).updateNotificationTime(0, mContext.getString(R.string.low_battery), false);
            Log.d(MeetingSyncJob.LOG_TAG, "Low bttery off");

            // Only when the meeting scheduler reports the system disabled for this profile is the
            // meeting tune refreshed and the low-battery auto-profile state cleared.
            if (MeetingReminderScheduler.isSystemDisabledForProfile(mContext, Constants.PROFILE_TUNES.LOW_BATTERY)) {
                Log.d(MeetingSyncJob.LOG_TAG, "Low bttery off - set meeting state");
                MeetingReminderScheduler.refreshMeetingRbt(mContext);

                AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileState(mContext.getString(R.string.low_battery), false);
            }

            // Read after the state update above, so the check uses the tune stored at that point.
            final ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();
            if (mDto != null && mDto.getTag() == Constants.PROFILE_TUNES.LOW_BATTERY){
                BaselineApp baselineApp = BaselineApp.getInstance();
                // With the static deleteDisabled flag set, no delete job is queued and only the
                // post below runs.
                if(!DeleteProfileTuneJob.deleteDisabled) {
                    baselineApp.getJobManager().addJobInBackground(new DeleteProfileTuneJob(mContext, mContext.getString(R.string.low_battery), new BaseLineAPICallBack<DeleteMessageEvent>() {
                        @Override
                        public void success(DeleteMessageEvent deleteMessageEvent) {
                            // Clears the reference id of the song captured in mDto and posts a
                            // second SUCCESS once the server delete has finished.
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

            // Posted at once, before any queued delete job finishes.
            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
        } else {
            // A missing extra yields -1, which is below 15, so such a broadcast is treated as low
            // battery.
            int level = intent.getIntExtra("level", -1);
            Log.v(null, "LEVEL" + level);
            if (level < 15) {

                if (AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(mContext.getString(R.string.low_battery), null)){

                    ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();

                    mTag = mDto != null ? mDto.getTag() : null;

                    if (mTag == null || mTag != Constants.PROFILE_TUNES.LOW_BATTERY) {
                        long lastNotifTime = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.low_battery));

                        ProfileTuneNotifier2 notifier2 = new ProfileTuneNotifier2(mContext);
                        boolean canShowNotification =
                                notifier2.notifyIfDue(lastNotifTime,System.currentTimeMillis(), Constants.PROFILE_TUNES.LOW_BATTERY);

                        if (canShowNotification) {
                            new ProfileTuneNotifier(mContext).showNotification(Constants.NotifyRcverPhoneState.LOW_BATTERY);

                        }
                        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                    }
                }
            } else {

                // A stored id of 0 means no low-battery notification id was saved, so nothing is
                // cancelled.
                int id = SharedPrefProvider.getInstance(context).getSharedInt("notifIdLowBatteryMode", 0);
                if (id != 0) {

                    NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
                    notificationManager.cancel(id);
                }
            }

        }
    }
}
