/*
 * Static wrappers around the system AlarmManager, fetched from the BaselineApp instance on each
 * call, that schedule one-shot or repeating PendingIntents and cancel them. Every schedule uses
 * RTC_WAKEUP, so times are wall-clock milliseconds and the alarm wakes the device.
 */
package com.vallevel.rbt.baseline.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.vallevel.rbt.baseline.application.BaselineApp;

public class AlarmHelper {

    public static void cancelAlarm(PendingIntent pIntent) {
        AlarmManager manager = (AlarmManager) BaselineApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        manager.cancel(pIntent);
        Log.e("cancel", "alarm cancel");
    }

    public static void scheduleAlarm(PendingIntent pIntent, long futureInMillis) {
        AlarmManager manager = (AlarmManager) BaselineApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Before Android M a plain set is used; from M on, the exact allow-while-idle variant lets
        // the alarm fire during Doze.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            manager.set(AlarmManager.RTC_WAKEUP, futureInMillis, pIntent);
        else
            manager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, futureInMillis, pIntent);
    }

    public static void scheduleRepeatingAlarm(PendingIntent pIntent,
                                              long futureInMillis,
                                              long repeatIntervalInMillis) {

        AlarmManager manager = (AlarmManager) BaselineApp.getInstance().getSystemService(Context.ALARM_SERVICE);
        // Inexact repeating lets the system shift and batch deliveries, so the interval is not
        // exact.
        manager.setInexactRepeating(AlarmManager.RTC_WAKEUP, futureInMillis,
                repeatIntervalInMillis, pIntent);
    }

}
