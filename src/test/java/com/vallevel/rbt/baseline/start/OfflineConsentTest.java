package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.telephony.SmsManager;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.offline_cg.CustomOfflineCGActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;

/** A tune for all callers where the operator asks consent by SMS: refused unpaid; paid, the phone answers the SMS, or after No the user does. */
@RunWith(RobolectricTestRunner.class)
public class OfflineConsentTest {

    private static final String MSISDN = "9812345675";

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theOperatorsSmsIsAnsweredOnceThePurchaseIsPaid() throws Exception {
        running.backend().switchConsentBySms(true);
        Taps.signIn(running.backend(), MSISDN);
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);

        Activity consent = yes(tune);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("[This action is not allowed., OK]", Taps.texts(refused).toString());
        refused.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        back(tune, consent);
        assertNull(BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong("1007"));

        running.backend().markPaid(MSISDN);
        consent = yes(tune);
        String[] sms = running.backend().smsFor(MSISDN);
        AppHost.smsArrives(sms[0], sms[1]);
        AppHost.settle(1000);
        ShadowSmsManager.TextSmsParams reply = shadowOf(SmsManager.getSmsManagerForSubscriptionId(1)).getLastSentTextMessageParams();
        assertEquals(sms[0] + ": Y", reply.getDestinationAddress() + ": " + reply.getText());
        reply.getSentIntent().send(Activity.RESULT_OK);
        back(tune, consent);
        assertTrue(BaselineApp.getInstance().getUserRbtToneList().getRBTToneForSong("1007").isActive());

        // My Tunes, opened now, shows the tune set for all callers and the user's Unsubscribe.
        Taps.tab(home, "My Tunes");
        View tunes = Taps.page(home, TabMyRBTFragment.class);
        assertNotNull(Taps.find(tunes, "Set for all callers"));
        assertNull(Taps.find(tunes, "Not set for anyone"));
        assertNotNull(Taps.find(tunes, "Unsubscribe"));
    }

    @Test
    public void noLeavesTheSmsForTheUserToAnswer() throws Exception {
        running.backend().switchConsentBySms(true);
        Taps.signIn(running.backend(), MSISDN);
        running.backend().markPaid(MSISDN);
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Neon Lights");
        Activity tune = Taps.next(home);
        Taps.forAllCallers(tune);
        Activity consent = Taps.next(tune, CustomOfflineCGActivity.class);
        Taps.tap(consent, R.id.no_btn);
        AppHost.settle(2000);
        assertTrue(Taps.texts(ShadowDialog.getLatestDialog()).contains("We will send you an SMS to confirm the charge."));
        // the SMS names the plan the new user's request chose, not the tune's own price
        assertTrue(running.backend().smsFor(MSISDN)[1].endsWith(" INR 30 for Neon Lights."));
    }

    /** All callers, Subscribe, Yes on the consent screen. */
    private Activity yes(Activity tune) throws Exception {
        Taps.forAllCallers(tune);
        Activity consent = Taps.next(tune, CustomOfflineCGActivity.class);
        Taps.tap(consent, R.id.yes_btn);
        AppHost.settle(2000);
        return consent;
    }

    private void back(Activity tune, Activity consent) throws Exception {
        AppHost.settle(500);
        assertTrue(consent.isFinishing());
        shadowOf(tune).receiveResult(consent.getIntent(), shadowOf(consent).getResultCode(), shadowOf(consent).getResultIntent());
        AppHost.settle(3000);
    }
}
