package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The bar's language choice: picking Hindi, confirmed, opens a new Home with the Hindi charts. */
@RunWith(RobolectricTestRunner.class)
public class LanguageChoiceTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void choosingHindiShowsTheHindiChartsOnTheNewHome() throws Exception {
        HomeActivity home = Taps.startHome();
        assertTrue(AppHost.visibleTexts(home).contains("Top Tunes"));
        // chosen from the bar and confirmed, Home opens again
        home = Taps.chooseLanguage(home, "Hindi");

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Rock"));
        assertFalse(texts.toString(), texts.contains("Top Tunes"));
    }
}
