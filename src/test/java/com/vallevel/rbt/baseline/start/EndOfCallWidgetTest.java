package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.alarmreceivers.ReminderAlarmReceiver;
import com.vallevel.rbt.baseline.calldetect.features.ecn.track.RingbackTrackSelector;
import com.vallevel.rbt.baseline.calldetect.features.ecn.trackrefresh.ECNTrackRefreshScheduler;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.detailedmvp.EOCNMusicSingleActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.receivers.NotificationHandleService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;


/**
 * A missed call from a contact: the end-of-call widget offers a widget-chart tune, priced on its
 * screen, then a call-back reminder; once Hindi is chosen, an answered call's end brings the
 * widget with a tune of Hindi's chart. Hindi's and English's widget tunes, fetched together, are
 * both kept.
 */
@RunWith(RobolectricTestRunner.class)
public class EndOfCallWidgetTest {

    private static final String USER = "9812340021";
    private static final String CALLER = "9812340022";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Before
    public void payingSubscriberWithAContactAndTheEndOfCallWidgetServed() throws Exception {
        running.backend().switchWidget("digitalstarcopy", false);
        Taps.payingSubscriber(running.backend(), USER);
        PhoneContacts.install("Asha", CALLER);
    }

    @After
    public void forget() throws Exception {
        StandIn.forgetEarlierTests();
    }

    @Test
    public void aMissedCallShowsTheWidgetForTheCallerAndAReminderToCallBack() throws Exception {
        HomeActivity home = Taps.startHome();
        // a call rings and is not answered
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, CALLER);
        AppHost.settle(1500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);

        Activity shown = Taps.opened();
        assertEquals(ECNWidgetActivity.class, shown.getClass());
        assertEquals("Tune heard calling Asha", ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());
        String track = ((TextView) shown.findViewById(R.id.widget_track_name)).getText().toString();
        assertEquals(StandIn.chartTunes("310").get(0).getTrackName(), track);
        shown.findViewById(R.id.widget_get_tune).performClick();
        Activity tune = Taps.next(shown, EOCNMusicSingleActivity.class);
        // a paying subscriber's tune price loads
        List<String> texts = AppHost.visibleTexts(tune);
        assertTrue(texts.toString(), texts.contains(track) && texts.contains("INR 5 for 30 days"));
        // its suggestions (the 11 other music tunes), scrolled to the bottom twice before the
        // second page answers, ask for that page once
        RecyclerView suggestions = (RecyclerView) tune.findViewById(R.id.recyclerViewMusicSuggestions);
        assertEquals(10, suggestions.getAdapter().getItemCount());
        NestedScrollView scroll = (NestedScrollView) tune.findViewById(R.id.scroll_view_music_single_content_fragment);
        synchronized (running.backend()) {
            for (int i = 0; i < 2; i++) {
                scroll.scrollTo(0, 0);
                scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
            }
        }
        AppHost.settle(2000);
        assertEquals(11, suggestions.getAdapter().getItemCount());
        // the preview the tune's screen started is not the service followed below
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();

        // a missed call from another number before Asha's reminder fires keeps both reminder alarms
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "9812340024");
        AppHost.settle(1500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);
        Taps.opened();

        // the reminder alarms fire: a notification to call each caller back; CALL BACK on Asha's
        // dials Asha
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(StandIn.context().getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (new ComponentName(StandIn.context(), ReminderAlarmReceiver.class).equals(shadowOf(alarm.operation).getSavedIntent().getComponent())) {
                alarm.operation.send();
            }
        }
        AppHost.settle(300);
        List<Notification> reminders = shadowOf(StandIn.context().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(2, reminders.size());
        assertEquals("9812340024", String.valueOf(shadowOf(reminders.get(1)).getContentTitle()));
        Notification posted = reminders.get(0);
        assertEquals("Asha", String.valueOf(shadowOf(posted).getContentTitle()));
        assertEquals("CALL BACK", String.valueOf(posted.actions[0].title));
        posted.actions[0].actionIntent.send();
        AppHost.handle(NotificationHandleService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        AppHost.settle(300);
        assertEquals("tel:" + CALLER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        // Hindi chosen as the content language, from the bar
        Taps.chooseLanguage(home, "Hindi");

        // an answered call from another number: the widget follows its end, which carries no
        // number, and offers the first tune of Hindi's end-of-call chart
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "9812340023");
        AppHost.settle(1500);
        AppHost.callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        AppHost.settle(500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);
        shown = Taps.opened();
        assertEquals("Tune heard calling 9812340023", ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());
        assertEquals(StandIn.chartTunes("303").get(0).getTrackName(), ((TextView) shown.findViewById(R.id.widget_track_name)).getText().toString());

        // a ring of under a second from another number, then a call the user makes: its end is
        // no incoming call, so no widget follows
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, "9812340025");
        AppHost.settle(100);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(1000);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, CALLER));
        AppHost.callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        AppHost.settle(500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void hindiChosenWhileEnglishIsFetchedAgainBothKeepTheirTunes() throws Exception {
        HomeActivity home = Taps.startHome();
        // Hindi chosen while its chart's answer is held, then English's chart queued again before
        // Hindi's answer is handled; both answers arrive before the app handles either
        synchronized (running.backend()) {
            Taps.chooseLanguage(home, "Hindi");
        }
        ECNTrackRefreshScheduler.enqueueTrackFetch(ECNTrackRefreshScheduler.getChartIdForLanguage("en"), "en");
        Thread.sleep(1000);
        // handled while the tunes' images are held, so the image jobs do not write the store yet
        synchronized (running.backend()) {
            AppHost.settle(500);
            assertTrue(RingbackTrackSelector.countTracks("hi") > 0);
            assertTrue(RingbackTrackSelector.countTracks("en") > 0);
        }
    }
}
