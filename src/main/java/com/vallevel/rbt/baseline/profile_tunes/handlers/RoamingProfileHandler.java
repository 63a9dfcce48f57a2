/*
 * Reacts to auto-detect mode changes for roaming. Entering roaming shows a notification, if one is
 * due, unless the active tune is already tagged ROAMING. Any other mode resets the roaming
 * notification time, restores a meeting tune the system disabled, and queues a job to delete an
 * active roaming tune. Results reach listeners as ResultEvent2 success events on the default
 * EventBus, and storage is reached through the AutoProfileTuneDataSource singleton.
 */
package com.vallevel.rbt.baseline.profile_tunes.handlers;

import android.content.Context;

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
import com.vallevel.rbt.baseline.profile_tunes.AutoDetectModes;
import com.vallevel.rbt.baseline.ui.support.ResultEvent2;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import de.greenrobot.event.EventBus;

public class RoamingProfileHandler {
    /**
     * Static, so the last tag seen survives between calls; it is overwritten with the active tune's
     * tag, or cleared when no tune is set.
     */
    private static Constants.PROFILE_TUNES currentTag;
    static DebugLogger logger = DebugLogger.forClass(SilentModeHandler.class);

    public static void onProfileChanged(AutoDetectModes.AutoDetectMode mode, Context context) {
        if (mode == AutoDetectModes.AutoDetectMode.ON_ROAMING_NETWORK) {

            ProfileTunesAutoDetectItemDTO item = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();
            if (item != null) {
                currentTag = item.getTag();
            } else {
                currentTag = null;
            }

            // A null tag, meaning no tune is set, also counts as not roaming, so the notification
            // check still runs.
            if (currentTag == null || currentTag != Constants.PROFILE_TUNES.ROAMING) {
                long lastNotifTime = AutoProfileTuneDataSource.getInstance(context).getNotificationTime(context.getString(R.string.roaming));

                // ProfileTuneNotifier2 decides from the stored last time and the current time
                // whether a notification is due, and only then is the roaming notification shown;
                // the success event is posted either way.
                if (new ProfileTuneNotifier2(context).notifyIfDue(lastNotifTime, System.currentTimeMillis(), Constants.PROFILE_TUNES.ROAMING)) {
                    new ProfileTuneNotifier(context).showNotification(Constants.NotifyRcverPhoneState.ROAMING);
                }
                EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));
            }
        } else {
            //if roaming profile going off
            AutoProfileTuneDataSource.getInstance(context).updateNotificationTime(0, context.getString(R.string.roaming), false);


            // When the system turned off the meeting tune for roaming, meeting tunes are refreshed
            // and the roaming auto-profile state is stored as off.
            if(MeetingReminderScheduler.isSystemDisabledForProfile(context, Constants.PROFILE_TUNES.ROAMING)) {
                MeetingReminderScheduler.refreshMeetingRbt(context);

                AutoProfileTuneDataSource.getInstance(context).updateAutoProfileState(context.getString(R.string.roaming), false);
            }

            ProfileTunesAutoDetectItemDTO dto = AutoProfileTuneDataSource.getInstance(context).AnyTuneIsSet();




            if (dto!= null && dto.getTag() == Constants.PROFILE_TUNES.ROAMING) {
                // Only an active roaming tune is deleted, through a queued job; on success the
                // song's ref id is cleared and a further success event is posted, while failure
                // does nothing.
                BaselineApp.getInstance().getJobManager().addJob(new DeleteProfileTuneJob(context, context.getString(R.string.roaming), new BaseLineAPICallBack<DeleteMessageEvent>() {
                    @Override
                    public void failed(ErrorResponse errorMessage) {

                    }

                    @Override
                    public void success(DeleteMessageEvent response) {
                        AutoProfileTuneDataSource.getInstance(context).updateAutoProfileTuneRefId(dto.getSong_id(),false,null);

                        EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));

                    }


                }));
            }



            // Posted regardless of the delete job, so when that job later succeeds, listeners
            // receive two success events.
            EventBus.getDefault().post(new ResultEvent2(Constants.Result.SUCCESS));



        }
    }

}
