package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.ui.activities.GuidingTourActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

/**
 * Signing up from a tune: the number page's one OK tap asks the backend for one code, and the right
 * code signs the user in once and opens the next screen once.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationOtpTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void oneSignUpSendsOneCodeAndSignsInOnce() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        try {
            HomeActivity home = Taps.startHome();
            Taps.tapText(home, "Temple Bells");
            Activity tune = Taps.next(home, ContentPagerActivity.class);
            Taps.forAllCallers(tune);
            Activity registration = Taps.next(tune, RegistrationActivity.class);

            // the stand-in writes each code it makes to its log
            System.setOut(new PrintStream(new TeeStream(out, log), true));
            ((EditText) registration.findViewById(R.id.mobile_no_editor)).setText("9812345670");
            Taps.tap(registration, R.id.okButton);
            AppHost.settle(4000);

            List<String> texts = AppHost.visibleTexts(registration);
            assertTrue(texts.toString(), texts.contains("Enter the code"));
            String[] codes = log.toString().split("one-time code for 9812345670", -1);
            assertEquals(log.toString(), 1, codes.length - 1);
            assertNull("a screen opened over the code page", shadowOf(registration).getNextStartedActivity());

            // the right code signs in once and moves on once
            ((EditText) registration.findViewById(R.id.otp_editor)).setText(running.backend().otpFor("9812345670"));
            Taps.tap(registration, R.id.button_confirm);
            Intent next = AppHost.runUntilNextActivity(registration, 10000);
            AppHost.settle(4000);
            System.setOut(out);
            assertEquals(GuidingTourActivity.class.getName(), next.getComponent().getClassName());
            assertNull("a second screen opened", shadowOf(registration).getNextStartedActivity());
            // one sign-in: the user and the user's subscription are each loaded once
            assertEquals(log.toString(), 1, log.toString().split("GET /store/v3/user -> ", -1).length - 1);
            assertEquals(log.toString(), 1, log.toString().split("GET /store/v3/user/subscription/ -> ", -1).length - 1);
        } finally {
            System.setOut(out);
        }
    }

    /** Writes to the console and keeps a copy. */
    private static final class TeeStream extends java.io.OutputStream {
        private final PrintStream console;
        private final ByteArrayOutputStream copy;

        TeeStream(PrintStream console, ByteArrayOutputStream copy) {
            this.console = console;
            this.copy = copy;
        }

        @Override
        public synchronized void write(int b) {
            console.write(b);
            copy.write(b);
        }
    }
}
