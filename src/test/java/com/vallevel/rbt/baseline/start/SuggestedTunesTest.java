package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A tune's screen suggests the tunes of its album first, loads more as it scrolls, and opens one tapped. */
@RunWith(RobolectricTestRunner.class)
public class SuggestedTunesTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void suggestionsLeadWithTheAlbumPageOnScrollAndOpenTheirTune() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Thunder Road");
        Activity thunderRoad = Taps.next(home);
        View page = shownPage(thunderRoad);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerViewMusicSuggestions);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("[First Rain, The Monsoon Band, Puddle Jump, The Monsoon Band]", AppHost.texts(list).subList(0, 4).toString());

        // scrolled to the bottom, the next page adds the eleventh
        NestedScrollView scroll = (NestedScrollView) page.findViewById(R.id.scroll_view_music_single_content_fragment);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        AppHost.settle(2000);
        assertEquals("[River Hymn, Meera Sen]", AppHost.texts(list).subList(20, 22).toString());

        Taps.tapText(list, "Puddle Jump");
        Activity puddleJump = Taps.next(thunderRoad);
        List<String> suggested = AppHost.texts(puddleJump.findViewById(R.id.recyclerViewMusicSuggestions));
        assertEquals("Puddle Jump", AppHost.visibleTexts(puddleJump).get(0));
        assertEquals("[Thunder Road, The Monsoon Band, First Rain, The Monsoon Band]", suggested.subList(0, 4).toString());
    }

    /** The pager's page on screen. */
    private static View shownPage(Activity screen) {
        ViewPager pager = Taps.all(screen.getWindow().getDecorView(), ViewPager.class).get(0);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }
}
