/*
 * Shows a reminder notification when an alarm broadcast arrives, taking the phone number and
 * caller name from the intent's extras and the body text from a string resource.
 */
package com.vallevel.rbt.baseline.calldetect.features.alarmreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.ecn.CallDetectConstants;
import com.vallevel.rbt.baseline.reminder.NotificationReminder;
import com.vallevel.rbt.baseline.utils.DebugLogger;

public class ReminderAlarmReceiver extends BroadcastReceiver {

    private static final DebugLogger logger = DebugLogger.forClass(ReminderAlarmReceiver.class);
    /**
     * Holds only the notification built by the latest broadcast; it is replaced each time a
     * broadcast carries a number.
     */
    private NotificationReminder reminderNotification;

    @Override
    public void onReceive(Context context, Intent intent) {

        String number = intent.getStringExtra(CallDetectConstants.phoneNumberKey);
        String callerName = intent.getStringExtra(CallDetectConstants.phoneNameKey);

        logger.error("alarm fired " + number);
        // Without a number nothing is shown, while a missing caller name is still passed on as
        // null.
        if (number != null) {
            reminderNotification = new NotificationReminder(context, number, callerName, context.getString(R.string.reminder_body));
            reminderNotification.showNotification();
        }
    }
}
