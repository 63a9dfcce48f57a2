package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.vallevel.rbt.baseline.detailedmvp.views.SingleContentFragmentContainerActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.OneSignalNotificationExtenderService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A profile tune push, while the profile tunes tab is open, opens no screen by itself; its Play
 * button opens Home again, which opens the profile tune page; the page loads the tune's pricing,
 * which "All callers" needs.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTunePricingTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theProfileTuneScreenShowsThePrice() throws Exception {
        StandIn.signIn(running.backend(), "9812345670");
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Profile Tunes");
        // the push for the profile chart, handed to the notification service as the push SDK does
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OneSignalNotificationExtenderService.class);
        push.putExtra("title", "In a meeting?");
        push.putExtra("body", "Set your meeting tune");
        push.putExtra("additionalData", "{\"Extra\":\"{\\\"action\\\":\\\"go_to_content\\\","
                + "\\\"content_type\\\":\\\"profile_tune_chart\\\",\\\"content_id\\\":\\\"306\\\","
                + "\\\"button1_text\\\":\\\"Play\\\",\\\"button2_text\\\":\\\"Set\\\"}\"}");
        AppHost.handle(OneSignalNotificationExtenderService.class, push);
        AppHost.settle(2000);
        assertNull("a screen opened with no tap", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // the user taps Play
        Notification posted = null;
        for (Notification shown : shadowOf(StandIn.context().getSystemService(NotificationManager.class)).getAllNotifications()) {
            posted = shown.actions != null ? shown : posted;
        }
        posted.actions[0].actionIntent.send();
        HomeActivity again = Taps.newHome(home, home, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Activity profile = Taps.next(again, SingleContentFragmentContainerActivity.class);
        AppHost.settle(2000);

        List<String> texts = AppHost.visibleTexts(profile);
        assertTrue(texts.toString(), texts.contains("In A Meeting") && texts.contains("INR 30 a month"));
    }
}
