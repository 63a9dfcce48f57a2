package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.search.searchcategory.view.SearchCategoryActivity;
import com.vallevel.rbt.baseline.search.searchcategoryspecific.view.SearchResultCategoryListActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Search from Home's menu: a query with no match, and one that finds tunes, listed by category. */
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
        List<String> texts = AppHost.visibleTexts(Taps.next(box, SearchCategoryActivity.class));
        assertTrue(texts.toString(), texts.contains("No results found for zzqx"));
    }

    @Test
    public void moreUnderAGroupOpensItsWholeListPageByPage() throws Exception {
        Taps.search(box, R.id.edit_text_search_category, "a");
        Activity found = Taps.next(box, SearchCategoryActivity.class);
        List<String> texts = AppHost.visibleTexts(found);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Songs", "Paper Boats")));
        assertFalse(found.findViewById(R.id.spinner_search_result_language_filter).isShown());
        RecyclerView groups = (RecyclerView) found.findViewById(R.id.recycler_view_search_result_category);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 3);
        AppHost.settle(500);
        Taps.tapText((View) Taps.find(found.getWindow().getDecorView(), "Artists").getParent(), "More");
        Activity artist = Taps.next(found, SearchResultCategoryListActivity.class);
        RecyclerView list = (RecyclerView) artist.findViewById(R.id.recycler_view_search_result_category);
        assertEquals(10, list.getAdapter().getItemCount());
        list.scrollBy(0, 10000);
        AppHost.settle(1000);
        // Every artist's music tunes and nothing more: no profile or name tune of theirs.
        assertEquals(12, list.getAdapter().getItemCount());
        list.scrollToPosition(11);
        AppHost.settle(500);
        assertTrue(AppHost.visibleTexts(artist).toString(), AppHost.visibleTexts(artist).contains("River Hymn"));
    }
}
