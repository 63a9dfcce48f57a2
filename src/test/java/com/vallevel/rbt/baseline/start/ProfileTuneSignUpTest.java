package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.ProfileTuneSingleActivity;
import com.vallevel.rbt.baseline.pushnotification.OneSignalNotificationExtenderService;

import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Backend;

/**
 * A profile tune push opens the profile tune screen from the manual profile tab; signed out, its
 * "All callers" offers the sign-up, which needs the tune's pricing loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTuneSignUpTest {

    @Test
    public void allCallersOffersTheSignUpOnceThePricingIsIn() throws Exception {
        Backend backend = Backend.start(0);
        try {
            AppHost.useBackend(backend);
            AppHost.grantManifestPermissions();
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
            Activity profile = FromHome.next(home, ProfileTuneSingleActivity.class);
            AppHost.settle(2000);

            FromHome.tap(profile, R.id.callerContainer_all_callers);
            Dialog dialog = ShadowDialog.getLatestDialog();
            List<String> texts = FromHome.texts(dialog);
            assertTrue(texts.toString(), dialog.isShowing() && texts.contains("Sign up to set this tune."));
        } finally {
            backend.stop();
        }
    }
}
