package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.WebView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.nametune.CreateNametuneWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** Creating a name tune on the web, from the name tune search's button. */
@RunWith(RobolectricTestRunner.class)
public class NameTuneCreateTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void createOpensTheConfiguredCreationPage() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Name Tunes");
        Taps.tap(home, R.id.img_nametune_search);
        Activity box = Taps.next(home, SearchSuggestionsActivity.class);
        Taps.search(box, R.id.edit_text_search_category, "asha");
        Activity results = Taps.next(box, NameTuneSearchActivity.class);

        Taps.tapText(results, "Create your name tune");
        Activity page = Taps.next(results, CreateNametuneWebViewActivity.class);
        WebView web = (WebView) page.findViewById(R.id.create_nametune_web_view);
        assertEquals(running.backend().baseUrl() + "/web/createnametune", shadowOf(web).getLastLoadedUrl());
    }
}
