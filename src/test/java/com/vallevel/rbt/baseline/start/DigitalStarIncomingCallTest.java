package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.DigitalStarToCopyWidgetActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A call from a friend who has set a tune: when it ends the app offers to copy the friend's tune,
 * once per time slot.
 */
@RunWith(RobolectricTestRunner.class)
public class DigitalStarIncomingCallTest {

    private static final String USER = "9812340011";
    private static final String FRIEND = "9812340012";
    private static final String OTHER_FRIEND = "9812340013";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Before
    public void friendsSetTunesAndTheUserSignsIn() throws Exception {
        DigitalStarOutgoingCallTest.friendSetsATuneForAllCallers(running.backend(), FRIEND);
        DigitalStarOutgoingCallTest.friendSetsATuneForAllCallers(running.backend(), OTHER_FRIEND);
        StandIn.signIn(running.backend(), USER);
        PhoneContacts.install("Asha", FRIEND);
    }

    /** Android's broadcasts and call states for a call the user answers; the activity it opens, if any. */
    private static Intent answeredCallFrom(String number) throws Exception {
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, number);
        AppHost.settle(300);
        AppHost.callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        AppHost.settle(300);
        // the end of the call: Android gives no number with it
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        Intent opened = null;
        long end = System.currentTimeMillis() + 5000;
        while (opened == null && System.currentTimeMillis() < end) {
            AppHost.settle(200);
            opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return opened;
    }

    @Test
    public void aCallFromAFriendOffersTheFriendsTuneOncePerTimeSlot() throws Exception {
        Activity splash = AppHost.launch(SplashActivity.class, null);
        Intent next = AppHost.runUntilNextActivity(splash, 20000);
        AppHost.launch(HomeActivity.class, next);
        AppHost.settle(2000);

        Intent widget = answeredCallFrom(FRIEND);
        assertNotNull("no copy offer after the friend's call", widget);
        assertEquals(DigitalStarToCopyWidgetActivity.class.getName(), widget.getComponent().getClassName());
        Activity offer = AppHost.launch(DigitalStarToCopyWidgetActivity.class, widget);
        assertEquals("Copy the tune Asha has set",
                ((TextView) offer.findViewById(R.id.widget_title)).getText().toString());
        assertEquals(StandIn.chartTunes("305").get(1).getTrackName(),
                ((TextView) offer.findViewById(R.id.widget_track_name)).getText().toString());

        // this time slot's offer for incoming calls is used up
        assertNull(answeredCallFrom(OTHER_FRIEND));
    }
}
