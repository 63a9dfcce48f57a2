/*
 * IntentService that carries out the tap and button actions of the app's notifications on its
 * worker thread. onHandleIntent passes each intent to handleNotificationIntent, which first
 * cancels the notification with the given id and then switches on the intent action. The actions
 * open the splash or home screen, set a profile tune's default play rule through
 * ProfileTunesManager, place a call or open an SMS composer, and send analytics events through
 * Configuration. Most branches also broadcast ACTION_CLOSE_SYSTEM_DIALOGS so the notification
 * shade closes.
 */
package com.vallevel.rbt.baseline.pushnotification.receivers;

import android.Manifest;
import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Telephony;
import android.support.v4.app.ActivityCompat;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.pushnotification.ProfileTunesManager;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Handles the actions fired from the app's notifications
 */

public class NotificationHandleService extends IntentService {

    DebugLogger logger = DebugLogger.forClass(getClass());
    /**
     * Field initializers run after the superclass constructor, so this context and the
     * ProfileTunesManager built from it both refer to the service itself.
     */
    Context context = this;
    ProfileTunesManager notifier = new ProfileTunesManager(context);
    boolean selectionModelEnabled = false;

    public NotificationHandleService() {
        super("NotificationHandleService");
        // Read once when the service object is created; the flag is on only when the MainApp
        // feature map holds TRUE, in any letter case, for SelectionModel.
        selectionModelEnabled = ((String) ((HashMap)((BaselineApp)DeviceUtils.appContext)
                .getAppFeatures().get(AppConfigConstants.Modules.MainApp.toString()))
                .get(AppConfigConstants.MainApp.SelectionModel.toString())).equalsIgnoreCase("TRUE");
    }

    /**
     * The numeric code is matched against NotifyRcverPhoneState values to pick a profile label; an
     * unmatched code leaves the label null, and the label is then turned into a song id by
     * AutoProfileTuneDataSource.
     */
    private String getSongIdForPhoneState(int apt) {
        String songName = null;
        if (apt == Constants.NotifyRcverPhoneState.SILENT.getValue()) {
            songName = context.getString(R.string.silent);
        } else if (apt == Constants.NotifyRcverPhoneState.LOW_BATTERY.getValue()) {
            songName = context.getString(R.string.low_battery);
        } else if (apt == Constants.NotifyRcverPhoneState.ROAMING.getValue()) {
            songName = context.getString(R.string.roaming);
        } else if (apt == Constants.NotifyRcverPhoneState.DRIVING.getValue()) {
            songName = context.getString(R.string.driving);
        }
        return AutoProfileTuneDataSource.getInstance(context).getSongId(songName);
    }

    private void handleNotificationIntent(Intent intent) {
        // The notification id defaults to 0 when absent and is used both to cancel the
        // notification and, in the enable actions, as the phone-state code.
        int notificationId = intent.getIntExtra("NOTIFICATION_ID", 0);
        String callerNumber = intent.getStringExtra("spcl_caller_number");
        String activeProfileTune = intent.getStringExtra("NOTIFICATION_TITLE");
        String ga_smsIconPressedInTick = intent.getStringExtra("NOTIFICATION_TITLE_GA");

        // Reused by several branches, which add extras or start it as is; NEW_TASK is needed
        // because a service has no activity task of its own.
        Intent notifyAutoDetectReceiver = new Intent(context, SplashActivity.class);
        notifyAutoDetectReceiver.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notifyAutoDetectReceiver.putExtra("NOTIFICATION_ID", notificationId);
        String action = intent.getAction();
        NotificationManager notificationManager;
        notificationManager = (NotificationManager) context.getSystemService(
                NOTIFICATION_SERVICE);
        // The notification is cancelled before the action is examined, so every action, including
        // an unrecognised one, removes it.
        notificationManager.cancel(notificationId);
        Intent tdIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        // A switch on a null action string throws NullPointerException, and an action matching no
        // case does nothing further.
        switch (action) {
            case "click_from_notification":
                context.startActivity(notifyAutoDetectReceiver);
                context.sendBroadcast(tdIntent);
                break;
            case "unset_drive_rbt_from_notification":
                context.sendBroadcast(tdIntent);
                notifyAutoDetectReceiver.putExtra("NOTIFICATION_UNSET_DRIVE_PROFILE", "NOTIFICATION_UNSET_DRIVE_PROFILE");
                context.startActivity(notifyAutoDetectReceiver);
                break;

            case "enable_from_notification":
                Calendar.getInstance();
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_notification), getResources().getString(R.string.category_auto_notification_enable), ga_smsIconPressedInTick, ga_smsIconPressedInTick);
                // The default play rule is set only when no active profile tune title came with
                // the intent and the selection model is off.
                if (activeProfileTune == null) {
                    logger.error("activeProfileTune is null");
                    if (!selectionModelEnabled)
                        notifier.setDefaultPlayRule(getSongIdForPhoneState(notificationId));
                }
                context.startActivity(notifyAutoDetectReceiver);
                context.sendBroadcast(tdIntent);
                break;

            case "enable_from_popup":
                Calendar.getInstance();
                // Unlike the notification variant, this path ignores the selection-model flag,
                // sends no analytics event and no close broadcast, and opens HomeActivity through
                // the application context instead of the splash screen.
                if (activeProfileTune == null) {
                    notifier.setDefaultPlayRule(getSongIdForPhoneState(notificationId));
                }
                Intent i = new Intent(BaselineApp.getInstance().getContext(), HomeActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                i.putExtra("NOTIFICATION_ID", notificationId);
                BaselineApp.getInstance().getContext().startActivity(i);
                break;

            case "cancel":
                Configuration.getInstance().doSendGAForEvent(getResources().getString(R.string.screen_auto_notification), getResources().getString(R.string.category_auto_notification_not_now), ga_smsIconPressedInTick, ga_smsIconPressedInTick);
                context.sendBroadcast(tdIntent);
                break;

            case "call_from_notification":
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.eocn_screen_name),
                        context.getString(R.string.eocn_category_name),
                        context.getString(R.string.eocn_action_reminder),
                        context.getString(R.string.eocn_label_reminder_call));
                Intent callIntent = new Intent(Intent.ACTION_CALL);
                callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                callIntent.setData(Uri.parse("tel:" + callerNumber));
                // Without the CALL_PHONE permission the method returns before dialing and before
                // the close broadcast, though the analytics event has already been sent.
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                context.startActivity(callIntent);
                context.sendBroadcast(tdIntent);

                break;

            case "msg_from_notification":
                Intent appIntent;
                Configuration.getInstance().doSendGAForEvent(context.getString(R.string.eocn_screen_name),
                        context.getString(R.string.eocn_category_name),
                        context.getString(R.string.eocn_action_reminder),
                        context.getString(R.string.eocn_label_reminder_msg));
                // From KitKat on, an smsto URI with the encoded number opens a composer, pinned to
                // the default SMS app when one is set; older versions use the legacy mms-sms VIEW
                // type with the number in the address extra.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    String defaultSmsPackageName = Telephony.Sms.getDefaultSmsPackage(context);
                    appIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(callerNumber)));
                    if (defaultSmsPackageName != null)
                        appIntent.setPackage(defaultSmsPackageName);
                }
                else {
                    appIntent = new Intent(Intent.ACTION_VIEW);
                    appIntent.setType("vnd.android-dir/mms-sms");
                    appIntent.putExtra("address", callerNumber);
                }
                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(appIntent);
                context.sendBroadcast(tdIntent);
                break;
        }

    }

    @Override
    protected void onHandleIntent(Intent intent) {
        logger.error("service started");
        handleNotificationIntent(intent);
    }
}
