package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettings;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsConstant;
import com.vallevel.rbt.baseline.io.Sqlite.appsettings.AppSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

/** The launch pop-up: a user back after more days than the config's display frequency is welcomed on Home. */
@RunWith(RobolectricTestRunner.class)
public class LaunchPopupTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void homeWelcomesBackAUserAwayLongerThanTheDisplayFrequency() throws Exception {
        // The app was last opened 8 days ago (the stand-in's config says every 7 days).
        AppSettingsDataSource settings = AppSettingsDataSource.getInstance(StandIn.context());
        long eightDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8);
        settings.updateSettings(new AppSettings(AppSettingsConstant.APP_LAUNCH_LAST_OPENED_TIME, String.valueOf(eightDaysAgo)));

        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent next = AppHost.runUntilNextActivity(splash, 20000);
        Activity home = AppHost.launch(HomeActivity.class, next);
        AppHost.settle(1000);

        DialogFragment popup = (DialogFragment) home.getFragmentManager().findFragmentByTag("dialog");
        assertNotNull("no launch pop-up on Home", popup);
        assertTrue(popup.getDialog().isShowing());
        assertEquals("Welcome back! It has been 8 days since your last visit.",
                ((TextView) popup.getDialog().findViewById(R.id.cong_text1)).getText().toString());
        // this launch is the last open now, so the next one is not welcomed again
        long lastOpened = Long.parseLong(settings.getAppSettingsValue(AppSettingsConstant.APP_LAUNCH_LAST_OPENED_TIME).getValue());
        assertTrue(lastOpened > eightDaysAgo + TimeUnit.DAYS.toMillis(7));
    }
}
