package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Spinner;

import com.daimajia.slider.library.NoSwipeLayout;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.ProfileTunesTabFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * Profile Tunes' tour, passed for good with "Don't show again", then a manual profile tune's page: its
 * voices and languages come from the profile's own chart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTunePageTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void tappingInAMeetingOpensItsPageWithVoicesAndLanguagesToPick() throws Exception {
        HomeActivity home = Taps.startHome();
        // a first visit: the manual tab's tour, its slider from the demo chart (306), its preview
        ((View) Taps.find(home.getWindow().getDecorView(), "Profile Tunes").getParent()).performClick();
        AppHost.settle(3000);
        NoSwipeLayout slider = (NoSwipeLayout) home.findViewById(R.id.viewDemoFlipper);
        assertTrue(Arrays.asList("In A Meeting", "Driving Now", "Phone On Silent", "Battery Low", "Roaming Abroad")
                .contains(slider.getCurrentSlider().getDescription()));
        assertTrue(AppHost.visibleTexts(home).containsAll(Arrays.asList("Pick a profile tune", "See all", "Don't show again")));
        assertTrue(home.findViewById(R.id.demo_preview_icon).isShown());
        Taps.find(home.getWindow().getDecorView(), "Don't show again").performClick();
        Taps.tapText(home, "See all");
        AppHost.settle(2000);
        assertNull(Taps.find(home.getWindow().getDecorView(), "Pick a profile tune"));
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
        // 0 hours and 1 minute picked: the pickers and the duration line read number and word apart
        ((Spinner) page.findViewById(R.id.hoursSpinnerPicker)).setSelection(0);
        ((Spinner) page.findViewById(R.id.minsSpinnerPicker)).setSelection(1);
        AppHost.settle(500);
        assertTrue(AppHost.visibleTexts(page).toString(),
                AppHost.visibleTexts(page).containsAll(Arrays.asList("0 Days", "0 Hours", "1 Minutes", "1 minute")));
        // under the configured minimum (60 minutes), All callers says so with its unit
        Taps.tap(page, R.id.callerContainer_all_callers);
        assertEquals("Choose a duration of at least 60 minutes.", ShadowToast.getTextOfLatestToast());
        // a profile tune has no suggestions: no spinner nor play all for them
        assertFalse(page.findViewById(R.id.progress_bar_suggestion).isShown()
                || page.findViewById(R.id.progress_bar_suggestion_pagination).isShown()
                || page.findViewById(R.id.imgViewPlayAllMusicSuggestions).isShown());

        // the next start: the manual tab at once, the auto detect tab still with its tour
        home.finish();
        AppHost.destroy(home);
        home = Taps.startHome();
        ((View) Taps.find(home.getWindow().getDecorView(), "Profile Tunes").getParent()).performClick();
        AppHost.settle(3000);
        assertNotNull(Taps.find(home.getWindow().getDecorView(), "In A Meeting"));
        assertNull(Taps.find(home.getWindow().getDecorView(), "Pick a profile tune"));
        assertNotNull(Taps.find(home.getWindow().getDecorView(), "Tunes that tell callers what you are doing"));
    }

    @Test
    public void turningThePhoneOnTheAutoDetectTourKeepsThatTour() throws Exception {
        HomeActivity home = Taps.startHome();
        ((View) Taps.find(home.getWindow().getDecorView(), "Profile Tunes").getParent()).performClick();
        AppHost.settle(3000);
        Taps.tapText(home, "Auto detect");
        AppHost.settle(1000);
        // the phone turned: Android builds the screen again, the auto detect tab's tour still shown
        home = (HomeActivity) AppHost.recreate(home);
        AppHost.settle(2000);
        View tab = Taps.page(home, ProfileTunesTabFragment.class);
        assertEquals(1, ((ViewPager) tab.findViewById(R.id.viewpagerMusicTab)).getCurrentItem());
        assertNotNull(Taps.find(tab, "Tunes that tell callers what you are doing"));
    }
}
