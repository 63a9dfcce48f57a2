package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.calldetect.features.ecn.widget.view.ECNWidgetActivity;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An answered call from a contact: the end-of-call widget follows when it ends, as after a missed one. */
@RunWith(RobolectricTestRunner.class)
public class AnsweredCallWidgetTest {

    private static final String CALLER = "9812340022";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Test
    public void anAnsweredCallShowsTheWidgetWhenItEnds() throws Exception {
        running.backend().switchWidget("digitalstarcopy", false); // the operator serves the end-of-call widget only
        StandIn.signIn(running.backend(), "9812340021");
        PhoneContacts.install("Asha", CALLER);
        Taps.startHome();

        // Android's call states for a call that rings and is answered; its end gives no number
        AppHost.callState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING, CALLER);
        AppHost.settle(1500);
        AppHost.callState(TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_OFFHOOK, "");
        AppHost.settle(500);
        AppHost.callState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE, "");
        AppHost.settle(500);

        Intent widget = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no widget after the answered call", widget);
        Activity shown = AppHost.launch(ECNWidgetActivity.class, widget);
        assertEquals("Tune heard calling Asha", ((TextView) shown.findViewById(R.id.widget_title)).getText().toString());
    }
}
