package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.contact_list.IndexTableActivity;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The screens a new user passes through show words, not the views' names or controls of other screens. */
@RunWith(RobolectricTestRunner.class)
public class ScreenWordsTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    private HomeActivity home;

    @Before
    public void start() throws Exception {
        home = Taps.startHome();
    }

    @After
    public void forget() throws Exception {
        StandIn.forgetEarlierTests();
    }

    @Test
    public void tuneDetailNumberAndCodePages() throws Exception {
        Taps.tapText(home, "Temple Bells");
        Activity tune = Taps.next(home, ContentPagerActivity.class);
        shows(tune, Arrays.asList("Temple Bells", "All callers"), Arrays.asList("Update", "Discard", "Cancel"));
        // a guest's bookmark: the message shows briefly
        tune.findViewById(R.id.btn_bookmark_song).performClick();
        AppHost.settle(300);
        shows(tune, Collections.singletonList("Register your operator number to bookmark tunes."), Collections.<String>emptyList());
        Taps.tap(tune, R.id.img_single_view_share);
        assertEquals("Share via", String.valueOf(shadowOf(tune).getNextStartedActivity().getCharSequenceExtra(Intent.EXTRA_TITLE)));

        Taps.forAllCallers(tune);
        Activity registration = Taps.next(tune, RegistrationActivity.class);
        shows(registration, Collections.singletonList("OK"), Collections.singletonList("Error message2"));

        ((EditText) registration.findViewById(R.id.mobile_no_editor)).setText("9812345670");
        Taps.tap(registration, R.id.okButton);
        AppHost.settle(3000);
        shows(registration, Arrays.asList("Enter the code", "Resend code"),
                Arrays.asList("Enter otp text", "Otp resend", "Mobile verification progress"));
    }

    @Test
    public void shuffleStationDetail() throws Exception {
        Taps.tab(home, "Shuffle");
        tapFirstStation(home.findViewById(R.id.recycler_chart));
        Activity station = Taps.next(home, ChartDetailActivity.class);
        shows(station, Arrays.asList("See all", "Set for"),
                Arrays.asList("Chart detail see more", "Chart detail set shuffle btn"));
    }

    @Test
    public void signedUpMyTunesAndContactPicker() throws Exception {
        home = Taps.signUp(home, running.backend());
        Taps.tab(home, "My Tunes");
        shows(home, Arrays.asList("No tune is set for your callers yet", "Pick a tune"), Collections.<String>emptyList());
        // Add on the contact picker with no contact ticked
        Taps.tab(home, "Music");
        Taps.tapText(home, "Temple Bells");
        Activity tune = Taps.next(home, ContentPagerActivity.class);
        Taps.tap(tune, R.id.callerContainer_special);
        Activity picker = Taps.next(tune, IndexTableActivity.class);
        picker.findViewById(R.id.add_contact).performClick();
        StandIn.runUntil(() -> AppHost.visibleTexts(picker).contains("Tick a contact first"));
    }

    /** Taps the first station card of the shuffle list. */
    private static boolean tapFirstStation(View view) throws Exception {
        if (view.hasOnClickListeners()) {
            view.performClick();
            AppHost.settle(1000);
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tapFirstStation(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void shows(Activity screen, List<String> words, List<String> placeholders) {
        List<String> texts = AppHost.visibleTexts(screen);
        assertTrue(texts.toString(), texts.containsAll(words) && Collections.disjoint(texts, placeholders));
    }
}
