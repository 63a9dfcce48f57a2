/*
 * Handles taps on meeting notification actions in an IntentService, which runs onHandleIntent on a
 * worker thread one intent at a time. The action type and an optional serialized MeetingModel
 * arrive as extras. For the open and enable actions, the model is saved to shared preferences for
 * later update. Each handled action launches the splash screen flagged as a meeting notification
 * and closes the notification shade. Enable and "not now" also report an analytics event, and "not
 * now" adds a cancel marker.
 */
package com.vallevel.rbt.baseline.meeting_profiletune.receivers;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.meeting_profiletune.MeetingSyncJob;
import com.vallevel.rbt.baseline.meeting_profiletune.c.MeetingModel;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MeetingPushNotificationHandlerService extends IntentService {


    /**
     * Extra keys that callers must use when building the intent for this service: the int action
     * type and the Serializable meeting model.
     */
    public static String EXTRA_ACTION_TYPE = "MEETING_NOTIFICATION_ACTION_TYPE" ;
    public static String EXTRA_MODEL_KEY = "MEETING_MODEL_KEY" ;

    Context context = this ;
    ProfileTunesManager pushHelper = new ProfileTunesManager(context) ;
    boolean selectionModelEnabled = false;

    /**
     * Reads the main app's selection-model feature flag at construction through the application
     * object held by DeviceUtils, so that object, the MainApp module map and its SelectionModel
     * entry must exist; the match is case-insensitive, so "true" enables it and anything else
     * disables it.
     */
    public MeetingPushNotificationHandlerService() {
        super("NotificationHandleService");
        BaselineApp baseLineApp = (BaselineApp) DeviceUtils.appContext;
        HashMap<String, HashMap<String, String>> appFeatures = baseLineApp.getAppFeatures();
        HashMap<String, String> mainSchemeModules = appFeatures.get(AppConfigConstants.Modules.MainApp.toString());
        selectionModelEnabled = mainSchemeModules.get(AppConfigConstants.MainApp.SelectionModel.toString()).equalsIgnoreCase("TRUE");
        Log.e(MeetingSyncJob.LOG_TAG,"-- Constructor Called");
    }

    /**
     * Stores the model as a one-element list under a fixed key; a null model writes nothing,
     * leaving any earlier stored list as it was.
     */
    private void saveMeetingForUpdate(MeetingModel m ){
        if(m != null ){
            List<MeetingModel> meetingModelList = new ArrayList<>();
            meetingModelList.add(m) ;
            SharedPrefProvider.getInstance(DeviceUtils.appContext).writeSharedList("meetings_list_needs_to_be_update", meetingModelList);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Log.e(MeetingSyncJob.LOG_TAG,"-- onHandleIntent Called");
        // A missing action type defaults to 0, which matches no branch, so the intent is ignored.
        int type = intent.getIntExtra(EXTRA_ACTION_TYPE, 0);
        MeetingModel meetingModel = null ;
        if(intent.hasExtra(EXTRA_MODEL_KEY)){
            meetingModel = (MeetingModel) intent.getSerializableExtra(EXTRA_MODEL_KEY);
        }
        // 1: open the app for the meeting profile
        if(type == 1){

            saveMeetingForUpdate(meetingModel);

            Intent mIntent = new Intent(context, SplashActivity.class);
            // NEW_TASK is required to start an activity from a service context; CLEAR_TOP with
            // SINGLE_TOP brings an existing splash instance forward, clearing activities above it,
            // instead of stacking a new one.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra("NOTIFICATION_ID", Constants.NotifyRcverPhoneState.MEETING);
            context.startActivity(mIntent);
            // Closing system dialogs collapses the notification shade so the launched screen is
            // visible.
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);
        // 2: enable action from the notification, tracked before opening the app
        }else if(type == 2){
            saveMeetingForUpdate(meetingModel);
            // The enable action is recorded before the app is opened, using the enable-action
            // string as both action and label.
            Configuration.getInstance().
                    doSendGAForEvent(getResources().getString(R.string.meeting_autoprofile_screen_name),
                            getResources().getString(R.string.meeting_autoprofile_category_name),
                            getResources().getString(R.string.meeting_autoprofile_enable_notification_action),
                            getResources().getString(R.string.meeting_autoprofile_enable_notification_action));

            Intent mIntent = new Intent(context, SplashActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra("NOTIFICATION_ID", Constants.NotifyRcverPhoneState.MEETING);
            context.startActivity(mIntent);
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.sendBroadcast(it);

        // 3: "not now", the app is opened with a cancel marker
        }else if(type == 3){
            NotificationManager
                    mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int PUSH_NOTIFICATION_ID = intent.getIntExtra("NOTIFICATION_ID" ,0 ) ;
            Intent mIntent = new Intent(context, SplashActivity.class);
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            mIntent.putExtra("NOTIFICATION_ID", Constants.NotifyRcverPhoneState.MEETING);
            // This extra is the only difference between this launch intent and those of types 1
            // and 2.
            mIntent.putExtra("NOTIFICATION_CANCEL", "NOTIFICATION_CANCEL");
            Intent it = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.startActivity(mIntent);
            context.sendBroadcast(it);
            Configuration.getInstance().
                    doSendGAForEvent(getResources().getString(R.string.meeting_autoprofile_screen_name),
                            getResources().getString(R.string.category_auto_notification_not_now),
                            getResources().getString(R.string.meeting_autoprofile_screen_name),
                            getResources().getString(R.string.meeting_autoprofile_screen_name));
        }
    }
}
