/*
 * After a call, decides whether to show the eCN widget (ECNWidgetActivity) for a special caller,
 * and schedules a call-back reminder five minutes after a missed call. Call starts trigger a
 * SpecialCallerManager lookup. Call ends, missed calls and CheckCallState's RECEIVED and MISSED
 * cases go through showWidget. showWidget takes SpecialCallerManager's current entry, requires a
 * favorite with a next ringback track, and applies a weekly notification cap. The cap is a count
 * plus the time of the first notification in the current window, both kept in shared preferences;
 * the window restarts once seven days have passed since that time.
 */
package com.vallevel.rbt.baseline.calldetect.features.callreceiver;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.alarm.AlarmHelper;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.calldetect.features.alarmreceivers.ReminderAlarmReceiver;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnCallStates;
import com.vallevel.rbt.baseline.calldetect.features.ecn.model.TrackDisplayInfo;
import com.vallevel.rbt.baseline.calldetect.features.ecn.EcnPrefKeys;
import com.vallevel.rbt.baseline.calldetect.features.ecn.caller.SpecialCallerManager;
import com.vallevel.rbt.baseline.calldetect.features.ecn.track.RingbackTrackSelector;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;
import com.vallevel.rbt.baseline.utils.DebugLogger;

/**
 * This class is used for receiving Callings state
 */

public class HandleCallState {

    private static final DebugLogger sLogger = DebugLogger.forClass(HandleCallState.class);
    /**
     * Static, so it survives across instances; it is only written and logged here.
     */
    private static String missedNumber;
    /**
     * Reset to null at the end of onIncomingCallEnded, so outside that method it is null and
     * onMissedCall's final check passes.
     */
    private String recievedNumber;
    private Context mContext;

    private String phoneNum;
    private String incomingNumber;

    public HandleCallState(Context context) {
        this.mContext = context;
    }

    /**
     * A limit of 0 or less means no cap and returns false. The window is 7*24*60*60*1000 =
     * 604,800,000 ms, which fits in an int. For example, with limit 3, first shown 2 days ago and
     * count 3, it returns true; if first shown 8 days ago, the count is reset to 0 and false is
     * returned.
     */
    private boolean isWeeklyNotificationLimitReached(int weeklyNotifLimit) {
        if (weeklyNotifLimit > 0) {
            SharedPrefProvider prefInstance =
                    SharedPrefProvider.getInstance(BaselineApp.getInstance());
            // Defaults to 0 when nothing has been shown yet, so the first check always counts as a
            // week being over.
            long lastEntryUpdated = prefInstance.getSharedLong(EcnPrefKeys.notificationLastShownKey, 0);
            long currentMillis = System.currentTimeMillis();
            boolean weekIsOver = (currentMillis - lastEntryUpdated >= (7 * 24 * 60 * 60 * 1000));
            if (weekIsOver) {
                //reset date
                prefInstance.writeSharedIntValue(EcnPrefKeys.weeklyNotificationCountKey, 0);

            } else {
                //check if weekly notification count is greater than weekly limit
                int currentWeekCount = prefInstance.getSharedInt(EcnPrefKeys.weeklyNotificationCountKey, 0);
                if (currentWeekCount >= weeklyNotifLimit) {
                    return true;
                } else {
                    return false;
                }
            }
        }

        return false;
    }

    private boolean needToShowWidget() {
        return false;
    }


    private void showEOCNWidget(final TrackDisplayInfo displayInfo, RingbackDTO ringbackDTO) {
        // Nothing is launched for corporate or blacklisted users, or when there is no track. After
        // a launch, the entry time is recorded and the weekly count goes up.
        if (!BaselineApp.getInstance().isCorporateOrBlacklisted() && ringbackDTO != null) {
            Intent intent = new Intent(mContext, ECNWidgetActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra(ECNWidgetActivity.EXTRA_SPECIAL_CALLER, displayInfo);
            intent.putExtra(ECNWidgetActivity.EXTRA_RINGBACK, ringbackDTO);
            intent.putExtra(ECNWidgetActivity.EXTRA_IS_ECN_ACTIVITY, true);
            mContext.startActivity(intent);
            SpecialCallerManager.updateEntryTime(System.currentTimeMillis());
            updateWeeklyNotifCount();
        } else {
            Log.d("HandleCallState", "ringbackDTO is null");
        }
    }


    /***
     * Shows the eCN widget for the current special caller entry if the weekly limit allows it
     *
     */

    private void showWidget() {
        TrackDisplayInfo displayInfo;
        displayInfo = SpecialCallerManager.refreshCurrentEntry();
        Log.d("ECNAndDgtlStar", "showWidget: dto: " + displayInfo);
        // Only favorite callers qualify, and a widget needs a next track picked by the contact's
        // name.
        if (displayInfo != null && displayInfo.isFavorite()) {
            RingbackDTO ringbackDTO = RingbackTrackSelector.getNextTrack(displayInfo.getContactName());
            Log.d("ECNAndDgtlStar", "showWidget: dto: " + displayInfo);
            int weeklyNotifLimit =
                    SharedPrefProvider.getInstance(BaselineApp.getInstance()).getSharedInt(EcnPrefKeys.weeklyLimitKey, 0);
            Log.d("ECNAndDgtlStar", "weeklyNotifLimit: " + weeklyNotifLimit + " RingbackDTO: " + ringbackDTO);
            // A stored limit of 0 means uncapped. For example, with limit 2 and count 1 inside the
            // week, the widget shows and the count becomes 2; the next qualifying call is then
            // blocked until the window ends.
            if (weeklyNotifLimit != 0) {
                if (!isWeeklyNotificationLimitReached(weeklyNotifLimit) && ringbackDTO != null) {
                    Log.d("ECNAndDgtlStar", "weeklyLimitNotReched");
                    if (ringbackDTO != null) {
                        showEOCNWidget(displayInfo, ringbackDTO);
                        return;
                    }
                }
            } else {     // no weekly limit set
                if (ringbackDTO != null) {
                    showEOCNWidget(displayInfo, ringbackDTO);
                }
            }
        }
    }

    /**
     * Adds one to the weekly count. When the result is 1, i.e. the first notification of a window,
     * it also stores the current time, which starts the seven-day window checked in
     * isWeeklyNotificationLimitReached.
     */
    private void updateWeeklyNotifCount() {
        int updates;
        SharedPrefProvider prefInstance = SharedPrefProvider.getInstance(BaselineApp.getInstance());
        int existingCount = prefInstance.getSharedInt(EcnPrefKeys.weeklyNotificationCountKey, 0);
        updates = existingCount + 1;
        prefInstance.writeSharedIntValue(EcnPrefKeys.weeklyNotificationCountKey, updates);
        if (updates == 1) {
            SharedPrefProvider.getInstance(BaselineApp.getInstance())
                    .writeSharedLongValue(EcnPrefKeys.notificationLastShownKey, System.currentTimeMillis());
        }


    }

    public void CheckCallState(EcnCallStates.CallState state) {

        // RECEIVED and MISSED both lead to showWidget; other states show nothing.
        switch (state) {
            case RINGING:
                needToShowWidget();
                break;

            case RECEIVED:
                showWidget();
                break;
            case MISSED:
                showWidget();
                break;


        }

    }

    protected void onOutgoingCallStarted(String phoneNumber) {
    }

    protected void onOutgoingCallEnded(String phoneNumber) {
    }

    /**
     * Starts a SpecialCallerManager lookup for the ringing number with the given context.
     */
    protected void onIncomingCallStarted(String incomingNumber, Context context) {
        this.incomingNumber = incomingNumber;
        SpecialCallerManager specialCallerManager = new SpecialCallerManager();
        specialCallerManager.startLookup(incomingNumber, null, 1, context);

    }

    protected void onIncomingCallEnded(String phoneNumber) {
        this.recievedNumber = phoneNumber;

        sLogger.logDebug("onIncomingCallEnded: " + missedNumber + " - " + recievedNumber);
        Log.d("ECNAndDgtlStar", "missedNumber: " + missedNumber + " receivedNumber: " + recievedNumber);
        // The entry for the number is loaded first, so showWidget reads that caller's entry; a
        // null number shows nothing.
        if (recievedNumber != null) {
            SpecialCallerManager.loadEntryForNumber(recievedNumber);
            showWidget();

        }
        recievedNumber = null;
    }

    protected void onMissedCall(final String phoneNumber) {

        sLogger.logDebug("on missed call " + phoneNumber + recievedNumber);
        // The reminder is scheduled 5 * 60 * 1000 = 300,000 ms from now.
        missedNumber = phoneNumber;
        // A reminder to call the missed caller back, five minutes later; the number's request code
        // keeps each caller's alarm, so a missed call from another number does not replace it.
        if (phoneNumber != null) {
            Intent reminder = new Intent(mContext, ReminderAlarmReceiver.class);
            reminder.putExtra(CallDetectConstants.phoneNumberKey, phoneNumber);
            // The caller's name, as looked up in the contacts when the call rang (SpecialCallerManager
            // keeps the name under contactNumber).
            SpecialCallerManager.loadEntryForNumber(phoneNumber);
            TrackDisplayInfo caller = SpecialCallerManager.refreshCurrentEntry();
            if (caller != null) {
                reminder.putExtra(CallDetectConstants.phoneNameKey, caller.getContactNumber());
            }
            // FLAG_UPDATE_CURRENT with the number's hash as request code reuses one PendingIntent
            // per number, replacing its extras, so a second miss from the same number carries the
            // newer name.
            AlarmHelper.scheduleAlarm(PendingIntent.getBroadcast(mContext, phoneNumber.hashCode(), reminder, PendingIntent.FLAG_UPDATE_CURRENT),
                    System.currentTimeMillis() + 5 * 60 * 1000L);
        }
        // recievedNumber is null here unless this runs inside onIncomingCallEnded, so normally the
        // widget check runs for the missed caller.
        if (recievedNumber == null) {
            showWidget();
        }
    }

}
