package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.offers.OffersListActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The start with the shipped settings (assets), on a phone with the operator's SIM. */
@RunWith(RobolectricTestRunner.class)
public class ShippedSettingsTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void operatorUserReachesTheFlaggedFeaturesFromHome() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent next = AppHost.runUntilNextActivity(splash, 20000);
        assertNotNull("the splash opened no screen", next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        Activity home = AppHost.launch(HomeActivity.class, next);
        AppHost.settle(3000);
        List<String> texts = AppHost.visibleTexts(home);
        for (String text : texts) {
            assertFalse(texts.toString(), text.contains("not available"));
        }
        assertTrue(texts.toString(), texts.contains("Shuffle"));
        assertTrue(texts.toString(), texts.contains("Azan"));

        // the floater offers the operator's user without a tune the offers
        assertTrue(texts.toString(), texts.contains("Offers"));
        home.findViewById(R.id.bottomHeaderLayout).performClick();
        Intent offers = AppHost.runUntilNextActivity(home, 5000);
        assertNotNull("the floater opened no screen", offers);
        assertEquals(OffersListActivity.class.getName(), offers.getComponent().getClassName());
        Activity list = AppHost.launch(OffersListActivity.class, offers);
        AppHost.settle(3000);
        assertTrue(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("Subscribe"));
        // OK belongs to the no-offers state
        assertFalse(AppHost.visibleTexts(list).toString(), AppHost.visibleTexts(list).contains("OK"));
    }
}
