/*
 * Offers the silent profile tune when the ringer changes to vibrate or silent, and withdraws it
 * when the ringer is back to normal. Each broadcast stores the current ringer mode under
 * previousRingingMode, so only a change of mode reaches the offer path. There, with the silent
 * auto tune enabled and not already active, ProfileTuneNotifier2 decides from the stored
 * last-notification time whether ProfileTuneNotifier shows a notification. In normal mode it
 * cancels the notification stored under notifIdSilentMode and resets the stored time. It also
 * restores the meeting tune when needed and queues a DeleteProfileTuneJob if the silent tune is
 * active.
 */
package com.vallevel.rbt.baseline.profile_tunes.services;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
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
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class SilentProfileReceiver extends BroadcastReceiver {

	private Context mContext;
	private Constants.PROFILE_TUNES mTag;
	/**
	 * Assigned anew on each onReceive call.
	 */
	private DebugLogger sLogger;

	@Override
	public void onReceive(Context context, Intent intent) {

		mContext = context;
		sLogger = DebugLogger.forClass(SilentProfileReceiver.class);
		sLogger.error("working");
		Log.d("AutoDetect", "SilentProfileReceiver : onReceive");
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// The previous mode is read before being overwritten with the current one. For example,
		// with stored vibrate and current silent, the modes differ and the offer path runs; a
		// second silent broadcast finds silent stored and is ignored.
		int previousRingerMode = SharedPrefProvider.getInstance(context)
				.getSharedInt("previousRingingMode", -1);
		SharedPrefProvider.getInstance(context).writeSharedIntValue("previousRingingMode", audioManager.getRingerMode());
		Log.d("AutoDetect", "previousRingerMode :" + previousRingerMode);

		// A first broadcast finds -1 stored, which matches no ringer mode, so a silent or vibrate
		// ringer always passes on that first call.
		if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE
				|| audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT)
				&& previousRingerMode != audioManager.getRingerMode()) {
			sLogger.error("silent profile");
			Log.d("AutoDetect", "SilentProfileReceiver : changed to silent profile");
			ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();

			// mTag is read before the enabled check and is null when no tune is set.
			mTag = mDto != null ? mDto.getTag() : null;

			if(AutoProfileTuneDataSource.getInstance(mContext).getAutoTuneIsEnabled(mContext.getString(R.string.silent), null)){
				Log.d("AutoDetect", "SilentProfileReceiver : silent profile enabled");

				// With no tune set, or with another profile's tune active, the notification check
				// runs.
				if (mTag == null || mTag != Constants.PROFILE_TUNES.SILENT) {
					long lastNotifTime = AutoProfileTuneDataSource.getInstance(mContext).getNotificationTime(mContext.getString(R.string.silent));

					Log.d("AutoDetect", "SilentProfileReceiver: silent profile enabled"
							+ "lastNotifTime: " + lastNotifTime
							+ " currentTime: " + System.currentTimeMillis());

					ProfileTuneNotifier2 notifier2 = new ProfileTuneNotifier2(mContext);
					// The boolean returned by notifyIfDue, given the stored time and now, is the
					// only gate on showing the notification.
					boolean canShowNotification =
							notifier2.notifyIfDue(lastNotifTime,System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT);

					if (canShowNotification){
						Log.d("AutoDetect", "SilentProfileReceiver : showNotification");

                       new ProfileTuneNotifier(mContext).showNotification(
                                Constants.NotifyRcverPhoneState.SILENT);
					}
					// Posted whether or not a notification was shown.
					EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
				}
			}
		} else if ((audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL )) {
			// A stored id of 0 means no silent-mode notification id was saved.
			int id = SharedPrefProvider.getInstance(mContext).getSharedInt("notifIdSilentMode", 0);
			if (id != 0) {
				NotificationManager notificationManager = (NotificationManager) mContext
						.getSystemService(Context.NOTIFICATION_SERVICE);
				notificationManager.cancel(id);
			}
			sLogger.error("general mode");
			// Stores 0 as the silent notification time, so the next silent event passes 0 as
			// lastNotifTime to notifyIfDue.
			AutoProfileTuneDataSource.getInstance(mContext).updateNotificationTime(0, mContext.getString(R.string.silent), false);
			Log.d(MeetingSyncJob.LOG_TAG, "Silent off");
			// Only when the meeting scheduler reports the system disabled for silent is the
			// meeting tune refreshed and the silent auto-profile state cleared.
			if (MeetingReminderScheduler.isSystemDisabledForProfile(mContext, Constants.PROFILE_TUNES.SILENT)) {
				Log.d(MeetingSyncJob.LOG_TAG, "Silent off - set meeting");
				MeetingReminderScheduler.refreshMeetingRbt(mContext);
				AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileState(mContext.getString(R.string.silent), false);

			}

			final ProfileTunesAutoDetectItemDTO mDto = AutoProfileTuneDataSource.getInstance(mContext).AnyTuneIsSet();

			// The song id is looked up through the silent tag itself rather than taken from mDto;
			// the success callback clears this id.
			final String songId = AutoProfileTuneDataSource.getInstance(mContext)
					.getSongId(AutoProfileTuneDataSource.getInstance(mContext).getTag(Constants.PROFILE_TUNES.SILENT));

			if (mDto != null && mDto.getTag() == Constants.PROFILE_TUNES.SILENT){
				BaselineApp baselineApp = BaselineApp.getInstance();

                if(!DeleteProfileTuneJob.deleteDisabled) {
                    // The song id is stored in ProfileTunesManager before the delete job is
                    // queued.
                    new ProfileTunesManager(mContext).setSelectedSongId(songId);
                    sLogger.error("song id "+new ProfileTunesManager(mContext).getSelectedSongId());
                    baselineApp.getJobManager().addJobInBackground(new DeleteProfileTuneJob(mContext, mContext.getString(R.string.silent), new BaseLineAPICallBack<DeleteMessageEvent>() {
                        @Override
                        public void success(DeleteMessageEvent deleteMessageEvent) {
                            // Clears the reference id of the silent song and posts SUCCESS only
                            // after the server delete succeeds.
                            AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileTuneRefId(songId, false, null);
                            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                        }

                        // A failed delete posts nothing, so listeners get no event on this path.
                        @Override
                        public void failed(ErrorResponse errorResponse) {

                        }
                    }));
                }else {
                    // Without a queued delete job, SUCCESS is posted here instead of from the
                    // callback.
                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
                }
            }else {
                // No silent tune is active, so SUCCESS is posted without any delete.
                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
            }

		}
	}
}
