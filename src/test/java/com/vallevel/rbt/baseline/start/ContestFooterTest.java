package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The contest the app config offers shows as Home's footer, and a tap on it leads into the contest. */
@RunWith(RobolectricTestRunner.class)
public class ContestFooterTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theFooterOffersTheContestToSignedUpUsers() throws Exception {
        HomeActivity home = Taps.startHome();
        View footer = home.findViewById(R.id.contest_footer_layout);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // a guest is asked to sign up first, and the sign-up opens the registration
        assertTrue(footer.performClick());
        AppHost.settle(500);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        String texts = Taps.texts(ShadowDialog.getLatestDialog()).toString();
        assertTrue(texts, texts.contains("Sign up with your mobile number to continue."));
        Taps.yes();
        AppHost.settle(500);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());

        // signed up, the user is taken into the contest from the new Home
        home = Taps.signUp(home, next, running.backend());
        assertTrue(home.findViewById(R.id.contest_footer_layout).performClick());
        AppHost.settle(500);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContestWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("web_url").contains("/web/contest"));
    }
}
