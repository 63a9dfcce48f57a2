package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.pushnotification.OneSignalNotificationExtenderService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A profile tune push, while the profile tunes tab is open, opens the profile tune screen from
 * the manual tab; the screen loads the tune's pricing, which "All callers" needs.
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
                + "\\\"content_type\\\":\\\"profile_tune_chart\\\",\\\"content_id\\\":\\\"306\\\"}\"}");
        Robolectric.buildIntentService(OneSignalNotificationExtenderService.class, push).create().get()
                .onStartCommand(push, 0, 1);
        Activity profile = Taps.next(home, ProfileTuneSingleActivity.class);
        AppHost.settle(2000);

        List<String> texts = AppHost.visibleTexts(profile);
        assertTrue(texts.toString(), texts.contains("In A Meeting") && texts.contains("INR 30 a month"));
    }
}
