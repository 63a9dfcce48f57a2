package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.search.searchcategoryspecific.view.SearchResultCategoryListActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Search from Home's menu: a query with no match, and one that finds tunes (categorical results). */
@RunWith(RobolectricTestRunner.class)
public class SearchFromHomeTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    private Activity box;

    @Before
    public void openSearch() throws Exception {
        HomeActivity home = Taps.startHome();
        shadowOf(home).clickMenuItem(R.id.menu_search);
        box = Taps.next(home, SearchSuggestionsActivity.class);
    }

    @Test
    public void aQueryWithNoMatchSaysSo() throws Exception {
        Taps.search(box, R.id.edit_text_search_category, "zzqx");
        List<String> texts = AppHost.visibleTexts(Taps.next(box, SearchActivity.class));
        assertTrue(texts.toString(), texts.contains("No results found for zzqx"));
    }

    @Test
    public void aTuneArtistOrAlbumNameListsItsTunes() throws Exception {
        for (String[] query : new String[][] {{"temple", "Temple Bells"}, {"Asha", "Sunrise Melody"}, {"Rain Songs", "Thunder Road"}}) {
            Taps.search(box, R.id.edit_text_search_category, query[0]);
            List<String> texts = AppHost.visibleTexts(Taps.next(box, SearchResultCategoryListActivity.class));
            assertTrue(texts.toString(), texts.contains(query[1]));
        }
    }
}
