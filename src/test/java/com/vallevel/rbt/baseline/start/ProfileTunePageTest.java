package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Spinner;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A manual profile tune's page: its voices and languages come from the profile's own chart. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTunePageTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void tappingInAMeetingOpensItsPageWithVoicesAndLanguagesToPick() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Profile Tunes");
        Taps.tapText(home, "In A Meeting");
        Activity page = Taps.next(home);
        assertEquals(ContentPagerActivity.class, page.getClass());

        // chart 1101: the tune by Meera Sen (English, Hindi) and by Arjun Dev (English)
        Spinner voices = (Spinner) page.findViewById(R.id.p_voice);
        Spinner languages = (Spinner) page.findViewById(R.id.p_language);
        assertEquals(2, voices.getAdapter().getCount());
        assertEquals("Meera Sen", voices.getSelectedItem());
        assertEquals(2, languages.getAdapter().getCount());
        assertTrue(AppHost.visibleTexts(page).toString(), AppHost.visibleTexts(page).contains("In A Meeting"));
    }
}
