package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertTrue;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A new subscriber's set-for-all confirmation on a tune's screen says what it does, naming no fixed amount (the plan's is the operator's). */
@RunWith(RobolectricTestRunner.class)
public class SetForAllDialogTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theConfirmationSaysWhatItDoesWithNoFixedAmount() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        Taps.tapText(home, "Neon Lights");
        Taps.tap(Taps.next(home), R.id.callerContainer_all_callers);
        String texts = Taps.texts(ShadowDialog.getLatestDialog()).toString();
        assertTrue(texts, texts.startsWith("[Subscribe, Subscribe to set tunes for your callers.") && !texts.contains("INR"));
    }
}
