package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.TunesForAllCallersActivity;
import com.vallevel.rbt.baseline.ui.fragments.MyRbtTabsFragment;
import com.vallevel.rbt.baseline.ui.support.TabSettings;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Home's tabs, tapped as a user does: each opens and stays, and shows its content again on return. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /** Taps the Home tab with this title and draws the frames its page slides in with, as a device does. */
    private static void tab(HomeActivity home, String title) throws Exception {
        Taps.tab(home, title);
        Taps.frames(home);
    }

    @Test
    public void tabsOpenStayAndShowTheirContentOnReturn() throws Exception {
        HomeActivity home = Taps.startHome();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);

        // the music tab's charts
        Taps.tapText(home, "New Releases");
        AppHost.settle(2000);
        Taps.tapText(home, "Devotional");
        AppHost.settle(2000);
        assertTrue(AppHost.visibleTexts(home).contains("Temple Bells"));

        // My Tunes, signed out: opens and stays
        tab(home, "My Tunes");
        assertEquals(TabSettings.getMyTunesTab(), pager.getCurrentItem());

        // signed in, every visit reloads the user's tunes: the tab stays, and its list shows them
        // again after the user left for the far tabs
        StandIn.signIn(running.backend(), "9876543210");
        tab(home, "Music");
        tab(home, "My Tunes");
        assertEquals(TabSettings.getMyTunesTab(), pager.getCurrentItem());
        RecyclerView list = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        int rows = list.getAdapter().getItemCount();
        assertTrue(rows > 0);
        tab(home, "Music");
        tab(home, "Name Tunes");
        tab(home, "My Tunes");
        assertEquals(TabSettings.getMyTunesTab(), pager.getCurrentItem());
        list = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        assertNotNull(list.getAdapter());
        assertEquals(rows, list.getAdapter().getItemCount());

        // My RBT with its sub-tabs (tunes, callers...)
        tab(home, "My RBT");
        assertEquals(TabSettings.getMyRbtTab(), pager.getCurrentItem());
        assertTrue(AppHost.visibleTexts(home).contains("No callers yet"));

        // back on the music tab, its charts show again
        tab(home, "Music");
        List<String> texts = AppHost.visibleTexts(home);
        assertFalse(texts.toString(), texts.contains(home.getString(R.string.no_tunes_music_subscriber_title)));
        assertTrue(texts.toString(), texts.contains("Temple Bells"));
    }

    @Test
    public void myRbtCallersTabLeadsToTheTuneSetForAllCallers() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        // the user pays and sets a tune for all callers
        running.backend().markPaid("9876543210");
        Taps.buyForAll(home, "301");

        // My Tunes brings the user's subscription, My RBT (built again) the user's tunes
        tab(home, "Music");
        tab(home, "My Tunes");
        tab(home, "Music");
        // My RBT's callers sub-tab, its first cell: the tunes all callers hear
        tab(home, "My RBT");
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab instanceof MyRbtTabsFragment) {
                Taps.tapText(tab.getView(), "Callers");
            }
        }
        GridView callers = (GridView) home.findViewById(R.id.gridviewMyTuuTuuCallers);
        callers.performItemClick(callers.getAdapter().getView(0, null, callers), 0, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(TunesForAllCallersActivity.class.getName(), next.getComponent().getClassName());
        List<String> shown = AppHost.visibleTexts(AppHost.launch(TunesForAllCallersActivity.class, next));
        assertTrue(shown.toString(), shown.contains("Neon Lights"));
    }
}
