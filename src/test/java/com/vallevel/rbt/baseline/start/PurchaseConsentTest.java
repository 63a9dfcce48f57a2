package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Setting a tune off the operator's network: the consent page comes first, and its charge sets the tune. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseConsentTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theConsentPageComesFirstAndItsChargeSetsTheTune() throws Exception {
        running.backend().markPaid("9812345677");
        Taps.signIn(running.backend(), "9812345677");
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        String page = Taps.consent(tune);
        assertTrue(page, page.startsWith(running.backend().baseUrl() + "/"));
        assertTrue(BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong("1007").isActive());
        // back from the tune screen, Help and feedback offers to unsubscribe from the bought plan
        tune.onBackPressed();
        Taps.menuRow(home, "Help and feedback");
        Activity help = Taps.next(home, HelpFeedBackOptions.class);
        assertTrue(AppHost.visibleTexts(help).toString(), AppHost.visibleTexts(help).contains("Unsubscribe"));
        // and Notification settings still show the pre-tune switch the subscription holds
        Taps.menuRow(home, "Notification settings");
        List<String> settings = AppHost.visibleTexts(Taps.next(home, NotificationSettings.class));
        assertTrue(settings.toString(), settings.contains("Pre-tune prompt"));
        assertTrue(settings.toString(), settings.contains("All notifications"));
    }
}
