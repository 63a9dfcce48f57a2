package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.alarmreceivers.ReminderAlarmReceiver;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.detailedmvp.EOCNMusicSingleActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;


/**
 * A missed call from a contact: the end-of-call widget offers a tune from the widget chart for that
 * caller, and a reminder to call back follows; an answered call's end brings the widget too.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfCallWidgetTest {

    private static final String USER = "9812340021";
    private static final String CALLER = "9812340022";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Before
    public void userWithAContactAndTheEndOfCallWidgetServed() throws Exception {
        running.backend().switchWidget("digitalstarcopy", false); // the operator serves the end-of-call widget only
        StandIn.signIn(running.backend(), USER);
        PhoneContacts.install("Asha", CALLER);
    }

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Test
    public void aMissedCallShowsTheWidgetForTheCallerAndAReminderToCallBack() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent next = AppHost.runUntilNextActivity(splash, 20000);
        AppHost.launch(HomeActivity.class, next);
        AppHost.settle(3000);

        // Android's broadcast and call states for a call that rings and is not answered
        Context app = RuntimeEnvironment.getApplication();
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, CALLER);
        AppHost.settle(1500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);

        Intent widget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no widget after the missed call", widget);
        assertEquals(ECNWidgetActivity.class.getName(), widget.getComponent().getClassName());
        Activity shown = AppHost.launch(ECNWidgetActivity.class, widget);
        assertEquals("Tune heard calling Asha", ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());
        String track = ((TextView) shown.findViewById(R.id.widget_track_name)).getText().toString();
        assertEquals(StandIn.chartTunes("310").get(0).getTrackName(), track);
        shown.findViewById(R.id.widget_get_tune).performClick();
        Intent tune = shadowOf(shown).getNextStartedActivity();
        assertEquals(EOCNMusicSingleActivity.class.getName(), tune.getComponent().getClassName());
        Activity tuneScreen = AppHost.launch(EOCNMusicSingleActivity.class, tune);
        AppHost.settle(1000);
        assertTrue(AppHost.visibleTexts(tuneScreen).contains(track));

        // the reminder alarm fires: a notification to call the caller back
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            Intent fires = shadowOf(alarm.operation).getSavedIntent();
            if (fires.getComponent() != null && fires.getComponent().getClassName().equals(ReminderAlarmReceiver.class.getName())) {
                reminder = alarm;
            }
        }
        assertNotNull("no call-back reminder", reminder);
        reminder.operation.send();
        AppHost.settle(300);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Asha", String.valueOf(shadowOf(posted).getContentTitle()));
        assertEquals("CALL BACK", String.valueOf(posted.actions[0].title));

        // an answered call from another number: the widget follows its end, which carries no number
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "9812340023");
        AppHost.settle(1500);
        AppHost.callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        AppHost.settle(500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);
        shown = AppHost.launch(ECNWidgetActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("Tune heard calling 9812340023", ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());
    }
}
