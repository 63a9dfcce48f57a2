package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.GcmMessageHandler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A push message arriving while the app runs: its details are fetched and a notification posted. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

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
    public void aKnownMessageIsPostedAndAnUnknownOneIsNot() throws Exception {
        Taps.startHome();
        NotificationManager notifications = (NotificationManager) StandIn.context().getSystemService(Context.NOTIFICATION_SERVICE);

        // as the push service hands a message to the app's listener
        GcmMessageHandler handler = Robolectric.buildService(GcmMessageHandler.class).create().get();
        handler.onMessageReceived("sender", message("7001"));
        AppHost.settle(2000);
        Notification posted = shadowOf(notifications).getNotification(7001);
        assertNotNull("no notification for message 7001", posted);
        assertEquals("New tune for you", shadowOf(posted).getContentTitle().toString());

        handler.onMessageReceived("sender", message("7999"));
        AppHost.settle(2000);
        assertNull(shadowOf(notifications).getNotification(7999));
    }
}
