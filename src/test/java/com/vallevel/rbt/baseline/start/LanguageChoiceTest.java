package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.LanguageDTO;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SelectLanguageActivity;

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
        shadowOf(home).clickMenuItem(R.id.menu_select_language);
        Activity screen = Taps.next(home, SelectLanguageActivity.class);

        ListView list = (ListView) screen.findViewById(R.id.language_options);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Hindi".equals(((LanguageDTO) list.getAdapter().getItem(i)).getLanguageDisplayName())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        // confirmed, Home opens again
        Taps.yes();
        home = Taps.newHome(home, screen, AppHost.runUntilNextActivity(screen, 10000));

        List<String> texts = AppHost.visibleTexts(home);
        assertTrue(texts.toString(), texts.contains("Rock"));
        assertFalse(texts.toString(), texts.contains("Top Tunes"));
    }
}
