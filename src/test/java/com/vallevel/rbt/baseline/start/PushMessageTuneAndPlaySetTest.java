package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.GcmMessageHandler;
import com.vallevel.rbt.baseline.pushnotification.OneSignalNotificationExtenderService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * A push message arriving while the app runs: its details are fetched and a notification posted
 * that opens its tune, priced for a paying subscriber; a tune push's Play and Set open it too.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTuneAndPlaySetTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    private static Bundle message(String id) {
        Bundle data = new Bundle();
        data.putString("internal_message_id", id);
        data.putString("title", "New tune for you");
        data.putString("description", "Neon Lights is the top tune this week.");
        return data;
    }

    @Test
    public void aKnownMessageOpensItsTuneAnUnknownOneIsNotPostedAndPlayAndSetOpenTheTuneToo() throws Exception {
        Taps.payingSubscriber(running.backend(), "9812345672");
        Taps.startHome();
        NotificationManager notifications = StandIn.context().getSystemService(NotificationManager.class);

        // as the push service hands a message to the app's listener
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class).create().get();
        handler.onMessageReceived("sender", message("7001"));
        AppHost.settle(2000);
        Notification posted = shadowOf(notifications).getNotification(7001);
        assertNotNull("no notification for message 7001", posted);
        assertEquals("New tune for you", shadowOf(posted).getContentTitle().toString());
        // the user taps it: the tune screen of the message's tune (1007)
        posted.contentIntent.send();
        Activity tune = Taps.opened();
        AppHost.settle(2000);
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Neon Lights"));
        // its price loads: the tune's own, and All callers asks whether to add it or replace the
        // set one
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("INR 5 for 30 days"));
        Taps.tap(tune, R.id.callerContainer_all_callers);
        List<String> confirm = Taps.texts(ShadowDialog.getLatestDialog());
        assertTrue(confirm.toString(), confirm.get(0).equals("Set tune") && confirm.contains("Replace my current tune (INR 5 for 30 days)"));

        handler.onMessageReceived("sender", message("7999"));
        AppHost.settle(2000);
        assertNull(shadowOf(notifications).getNotification(7999));

        // a tune push as the push SDK hands it over: Play and Set each keep their own
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OneSignalNotificationExtenderService.class);
        push.putExtra("additionalData", "{\"Extra\":\"{\\\"action\\\":\\\"go_to_content\\\",\\\"content_type\\\":\\\"ringback\\\","
                + "\\\"content_id\\\":\\\"1007\\\",\\\"button1_text\\\":\\\"Play\\\",\\\"button2_text\\\":\\\"Set\\\"}\"}");
        AppHost.handle(OneSignalNotificationExtenderService.class, push);
        AppHost.settle(1000);
        for (Notification shown : shadowOf(notifications).getAllNotifications()) {
            posted = shown.actions != null ? shown : posted;
        }
        assertEquals(2, posted.actions.length);
        for (Notification.Action button : posted.actions) {
            button.actionIntent.send();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(button.title.toString(), opened.getStringExtra("ButtonText"));
            assertEquals("1007", opened.getStringExtra("TrackId"));
        }
    }
}
