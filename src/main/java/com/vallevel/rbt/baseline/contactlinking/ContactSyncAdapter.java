/*
 * Sync adapter that the contacts provider runs for the app's account. It does no syncing itself;
 * each run arms a daily alarm again, and that alarm starts ContactLinkService.
 */
package com.vallevel.rbt.baseline.contactlinking;

import android.accounts.Account;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import java.util.Calendar;

public class ContactSyncAdapter extends AbstractThreadedSyncAdapter {

    public ContactSyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        Log.d("ContactLinkService","SyncAdapter> onPerformSync");

        // schedule a daily contact link run starting at 01:00 tomorrow
        Calendar calendar = Calendar. getInstance();
        // A day is added before the hour is set, so the first run always falls on the next day.
        // For example, a sync at 00:30 on day D fires at 01:00 on day D+1, not later that same
        // night.
        calendar.add(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        calendar. set(Calendar.SECOND, 0);

        // Request code 0 and an equal intent give the same PendingIntent on every run, so
        // setRepeating replaces the earlier alarm rather than adding another.
        PendingIntent pendingIntent = PendingIntent.getService(getContext(), 0, new Intent(getContext(),ContactLinkService.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager. RTC_WAKEUP, calendar. getTimeInMillis(), AlarmManager. INTERVAL_DAY , pendingIntent);
    }
}
