package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A tune's screen suggests the tunes of its album first, loads more as it scrolls, plays the tune
 * and then its suggestions, and opens one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class SuggestedTunesTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void suggestionsLeadWithTheAlbumPageOnPlayAfterTheTuneAndOpen() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tapText(home, "Thunder Road");
        Activity thunderRoad;
        View page;
        // held (it answers under its own lock), the stand-in sends no suggestions while the screen
        // opens: the first page's spinner alone shows, and no play all
        synchronized (running.backend()) {
            thunderRoad = Taps.next(home);
            page = shownPage(thunderRoad);
            assertTrue(page.findViewById(R.id.progress_bar_suggestion).isShown());
            assertFalse(page.findViewById(R.id.progress_bar_suggestion_pagination).isShown());
            assertFalse(page.findViewById(R.id.imgViewPlayAllMusicSuggestions).isShown());
        }
        AppHost.settle(2000);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.recyclerViewMusicSuggestions);
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("[First Rain, The Monsoon Band, Puddle Jump, The Monsoon Band]", AppHost.texts(list).subList(0, 4).toString());
        assertFalse(spinning(page));

        // scrolled to the bottom, the next page adds the eleventh
        NestedScrollView scroll = (NestedScrollView) page.findViewById(R.id.scroll_view_music_single_content_fragment);
        scroll.scrollTo(0, scroll.getChildAt(0).getBottom());
        AppHost.settle(2000);
        assertEquals("[River Hymn, Meera Sen]", AppHost.texts(list).subList(20, 22).toString());
        assertFalse(spinning(page));

        // play all: the tune, then its suggestions as listed, the player paging on to the eleventh
        List<RingbackDTO> played = new ArrayList<>();
        View playAll = page.findViewById(R.id.imgViewPlayAllMusicSuggestions);
        assertTrue(playAll.isShown());
        RadioPlayerTest.startedBy(thunderRoad, playAll, played);
        Set<String> playedNames = new LinkedHashSet<>();
        StandIn.runUntil(() -> {
            for (RingbackDTO tune : played) {
                playedNames.add(tune.getTrackName());
            }
            return playedNames.size() >= 12;
        });
        List<String> listed = new ArrayList<>(Collections.singletonList("Thunder Road"));
        for (int i = 0; i < AppHost.texts(list).size(); i += 2) {
            listed.add(AppHost.texts(list).get(i));
        }
        assertEquals(listed, new ArrayList<>(playedNames));

        Taps.tapText(list, "Puddle Jump");
        Activity puddleJump = Taps.next(thunderRoad);
        assertEquals("Puddle Jump", AppHost.visibleTexts(puddleJump).get(0));
        // turned, the tune's screen shows its one page again, not a second one over it
        puddleJump = AppHost.recreate(puddleJump);
        AppHost.settle(2000);
        assertEquals(1, ((ViewGroup) puddleJump.findViewById(R.id.single_content_fragment_container)).getChildCount());
        assertEquals("Puddle Jump", AppHost.visibleTexts(puddleJump).get(0));
    }

    /** Whether a suggestions spinner (first page or next page) shows on the page. */
    private static boolean spinning(View page) {
        return page.findViewById(R.id.progress_bar_suggestion).isShown()
                || page.findViewById(R.id.progress_bar_suggestion_pagination).isShown();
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
