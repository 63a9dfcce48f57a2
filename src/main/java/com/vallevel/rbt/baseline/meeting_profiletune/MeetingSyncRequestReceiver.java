/*
 * Handles the daily sync alarm. It queues a background MeetingSyncJob, re-arms the same alarm for
 * the next day and records that next time in shared preferences.
 */
package com.vallevel.rbt.baseline.meeting_profiletune;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.vallevel.rbt.baseline.alarm.AlarmHelper;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.io.sharedpref.provider.SharedPrefProvider;

import java.util.Calendar;

public class MeetingSyncRequestReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.e("MeetingSyncJob", "MeetingSyncRequestReceiver onReceive Called");

        // The job is added in the background, so the broadcast returns without waiting for the
        // sync.
        BaselineApp.getInstance().getJobManager().addJobInBackground(new MeetingSyncJob(3));

        Intent onMorningAlarmReceiverIntent = new Intent(context, MeetingSyncRequestReceiver.class);
        // The same target class and request code with FLAG_UPDATE_CURRENT give the same
        // PendingIntent identity on every run.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 8095, onMorningAlarmReceiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Calendar tomorrow = Calendar.getInstance();

        // Only the hour and minute are zeroed; seconds and milliseconds keep the current values. A
        // run at 00:00:37 re-arms for 00:00:37 the next day. Adding to DAY_OF_YEAR rolls over into
        // the next year on the last day.
        tomorrow.set(Calendar.HOUR_OF_DAY,0);
        tomorrow.set(Calendar.MINUTE,0);
        tomorrow.add(Calendar.DAY_OF_YEAR,1);

        AlarmHelper.scheduleAlarm(pendingIntent,tomorrow.getTimeInMillis());

        // The scheduled time is saved under next_calendar_sync_time so it can be read later.
        SharedPrefProvider.getInstance(context).writeSharedLongValue("next_calendar_sync_time",tomorrow.getTimeInMillis());
    }
}
