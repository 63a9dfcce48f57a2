package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The contest the app config offers shows as Home's footer, and a tap on it leads into the contest. */
@RunWith(RobolectricTestRunner.class)
public class ContestFooterTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /**
     * Signs up on the registration screen this intent opens, by number and code, as a user does, then
     * skips the tour that follows; returns the Home the user sees next (a new one where the tour opens it).
     */
    static HomeActivity signUp(Activity from, Intent registrationScreen, Backend backend) throws Exception {
        Activity registration = AppHost.launchFrom(from, RegistrationActivity.class, registrationScreen);
        AppHost.settle(1000);
        ((EditText) registration.findViewById(R.id.mobile_no_editor)).setText("9876543210");
        registration.findViewById(R.id.okButton).performClick();
        AppHost.settle(3000);
        ((EditText) registration.findViewById(R.id.otp_editor)).setText(backend.otpFor("9876543210"));
        registration.findViewById(R.id.button_confirm).performClick();
        Intent toTour = AppHost.runUntilNextActivity(registration, 10000);
        assertEquals(GuidingTourActivity.class.getName(), toTour.getComponent().getClassName());
        Activity tour = AppHost.launchFrom(registration, GuidingTourActivity.class, toTour);
        Taps.tap(tour, R.id.skip);
        Intent toHome = AppHost.runUntilNextActivity(tour, 5000);
        if (toHome == null) {
            // a sign-up on the way into a feature: the tour only closes, back onto the Home below
            assertTrue(tour.isFinishing());
            AppHost.destroy(tour);
            return (HomeActivity) from;
        }
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        // Home opens with CLEAR_TOP: a Home left below the sign-up makes way for the new one
        if (!from.isFinishing()) {
            from.finish();
        }
        HomeActivity home = AppHost.launchFrom(tour, HomeActivity.class, toHome);
        AppHost.destroy(from);
        AppHost.settle(3000);
        return home;
    }

    @Test
    public void theFooterOffersTheContestToSignedUpUsers() throws Exception {
        HomeActivity home = Taps.startHome();
        View footer = home.findViewById(R.id.contest_footer_layout);
        assertEquals(View.VISIBLE, footer.getVisibility());

        // a guest is asked to sign up first, and the sign-up opens the registration
        assertTrue(footer.performClick());
        AppHost.settle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertTrue(Taps.texts(dialog).toString(), Taps.texts(dialog).toString().contains("Sign up to take part in the contest."));
        View signUp = dialog.findViewById(android.R.id.button1);
        assertNotNull(signUp);
        signUp.performClick();
        AppHost.settle(500);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(RegistrationActivity.class.getName(), next.getComponent().getClassName());

        // signed up by number and code, the user is taken into the contest from the new Home
        home = signUp(home, next, running.backend());
        assertTrue(home.findViewById(R.id.contest_footer_layout).performClick());
        AppHost.settle(500);
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(ContestWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("web_url").contains("/web/contest"));
    }
}
