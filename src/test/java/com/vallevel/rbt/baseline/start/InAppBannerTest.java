package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.vallevel.rbt.baseline.inappnotification.InAppNotificationBroadcastReceiver;
import com.vallevel.rbt.baseline.inappnotification.InAppNotificationDialogActivity;
import com.vallevel.rbt.baseline.ui.activities.AlbumActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;


/** The in-app banner: Home's launch arms its alarm, and the alarm shows the stand-in's campaign. */
@RunWith(RobolectricTestRunner.class)
public class InAppBannerTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void homeLaunchArmsTheBannerAlarmWhichShowsTheCampaign() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        AppHost.launch(HomeActivity.class, AppHost.runUntilNextActivity(splash, 20000));
        // the campaign (with its charts and images) is fetched and a banner picked within the display delay (5 s)
        AppHost.settle(7000);

        AppHost.alarmFor(InAppNotificationBroadcastReceiver.class).operation.send();
        AppHost.settle(500);
        assertEquals(InAppNotificationDialogActivity.class, Taps.opened().getClass());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Dance to the top tune of the week",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // the next launch shows the chart campaign, whose OK opens the chart
        Activity again = AppHost.launch(SplashActivity.class, null);
        AppHost.launch(HomeActivity.class, AppHost.runUntilNextActivity(again, 20000));
        AppHost.settle(7000);
        AppHost.alarmFor(InAppNotificationBroadcastReceiver.class).operation.send();
        AppHost.settle(500);
        Activity campaign = Taps.opened();
        assertTrue(Taps.texts(ShadowDialog.getLatestDialog()).contains("Calm tunes for your callers"));
        Taps.yes();
        Activity chart = Taps.next(campaign, AlbumActivity.class);
        assertTrue(AppHost.visibleTexts(chart).toString(), AppHost.visibleTexts(chart).containsAll(Arrays.asList("Temple Bells", "River Hymn")));
    }
}
