/*
 * Reacts to ringer mode changes for the silent profile. Switching to silent shows a notification
 * when ProfileTuneNotifier2 says one is due, provided the silent auto tune is enabled and the
 * active tune is not already tagged SILENT. Switching to normal ringing cancels that notification,
 * resets the silent notification time and restores a meeting tune the system disabled. Unless
 * deletion is disabled, it also queues a job to delete an active silent tune. Any other mode is
 * ignored, and outcomes go out as ResultEvent2 success events on the default EventBus.
 */
package com.vallevel.rbt.baseline.profile_tunes.handlers;

import android.app.NotificationManager;
import android.content.Context;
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
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.profile_tunes.AutoDetectModes;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class SilentModeHandler {
    /**
     * Static; refreshed from storage on each switch to silent, and null when no tune is set.
     */
    private static Constants.PROFILE_TUNES currentTag;
    static DebugLogger logger = DebugLogger.forClass(SilentModeHandler.class);

    public static void onProfileChanged(AutoDetectModes.AutoDetectMode mode, Context context) {
        if (mode == AutoDetectModes.AutoDetectMode.ON_SILENT_MODE) {
            logger.error("silent profile");
            Log.d("AutoDetect", "SilentProfileReceiver : changed to silent profile");


            ProfileTunesAutoDetectItemDTO dto = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();

            // Recorded before the enabled check, so the tag is refreshed even when the silent auto
            // tune is off.
            currentTag = dto != null ? dto.getTag() : null;


            // Unless the silent auto tune is enabled, nothing is notified and no event is posted.
            if (AutoProfileTuneDataSource.getInstance(context).getAutoTuneIsEnabled(context.getString(R.string.silent), null)) {
                Log.d("AutoDetect", "SilentProfileReceiver : silent profile enabled");
                if (currentTag == null || currentTag != Constants.PROFILE_TUNES.SILENT) {


                    long lastNotificationTime = AutoProfileTuneDataSource.getInstance(context)
                            .getNotificationTime(context.getString(R.string.silent));

                    Log.d("AutoDetect", "SilentProfileReceiver: silent profile enabled" +
                            "lastNotifTime: " + lastNotificationTime + " " + "currentTime: " + System.currentTimeMillis());
                    // The notification depends on timing, but the success event below is posted
                    // whenever this block is reached.
                    if (new ProfileTuneNotifier2(context)
                            .notifyIfDue(lastNotificationTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.SILENT)) {
                        Log.d("AutoDetect", "SilentProfileReceiver : showNotification");

                        new ProfileTuneNotifier(context)
                                .showNotification(Constants.NotifyRcverPhoneState.SILENT);
                    }

                    EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

                }
            }

        } else if ((mode == AutoDetectModes.AutoDetectMode.ON_NORMAL_RINGING_MODE)) {


            // An id of 0, the default when none was stored, skips the cancel.
            int id = SharedPrefProvider.getInstance(context).getSharedInt("notifIdSilentMode", 0);
            if (id != 0) {
                NotificationManager notifManCurrentMood = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notifManCurrentMood.cancel(id);

            }

            logger.error("general mode");


            // Reset before the delete check, so it happens whether or not a silent tune is active.
            AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0,context.getString(R.string.silent), false);

            Log.d(MeetingSyncJob.LOG_TAG, "Silent off");



            // If the system turned off the meeting tune for silent, meeting tunes are refreshed
            // and the silent auto-profile state is stored as off.
            if(MeetingReminderScheduler.isSystemDisabledForProfile(context, Constants.PROFILE_TUNES.SILENT)) {
                Log.d(MeetingSyncJob.LOG_TAG, "Silent off - set meeting");
                MeetingReminderScheduler.refreshMeetingRbt(context);


                AutoProfileTuneDataSource.getInstance(context).updateAutoProfileState(context.getString(R.string.silent), false);
            }

            ProfileTunesAutoDetectItemDTO dto = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();



            // The song id comes from the stored SILENT tag rather than from dto, and it is final
            // so the job callback can use it.
            final String songId = AutoProfileTuneDataSource.getInstance(context).
                    getSongId(AutoProfileTuneDataSource.getInstance(context).
                            getTag(Constants.PROFILE_TUNES.SILENT));

            // Deletes only when the active tune is silent and the static
            // DeleteProfileTuneJob.deleteDisabled flag is clear; the song id is also saved as the
            // selected song before the job is queued.
            if (dto!= null && dto.getTag() == Constants.PROFILE_TUNES.SILENT && !DeleteProfileTuneJob.deleteDisabled) {

                new ProfileTunesManager(context).setSelectedSongId(songId);

                logger.error("song id " + new ProfileTunesManager(context).getSelectedSongId());

                BaselineApp.getInstance().getJobManager().addJob(new DeleteProfileTuneJob(context, context.getString(R.string.silent), new BaseLineAPICallBack<DeleteMessageEvent>() {
                    @Override
                    public void failed(ErrorResponse errorMessage) {

                    }

                    @Override
                    public void success(DeleteMessageEvent response) {
                        // On success the song's ref id is cleared and the event is posted; the
                        // empty failure path posts nothing, so listeners get no event when
                        // deletion fails.
                        AutoProfileTuneDataSource.getInstance(context).updateAutoProfileTuneRefId(songId,false,null);



                        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

                    }


                }));
            }else {

                // No deletion is needed, so success is reported at once.
                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

            }
        }
    }
}
