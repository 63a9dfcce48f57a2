package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user opens the contest from Home's footer and its winner list from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class ContestPagesTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void signOut() {
        StandIn.signOut();
    }

    @Test
    public void theContestAndItsWinnersOpenOnThisMachinesPages() throws Exception {
        StandIn.signIn(running.backend(), "9812345678");
        // what the OTP screen keeps besides the token and number
        UserSettingsDataSource.getInstance(StandIn.context()).updateSettings(new UserSettings("IS_USER_SUBSCRIBED", "True"));
        HomeActivity home = Taps.startHome();

        home.findViewById(R.id.contest_footer_layout).performClick();
        Activity contest = Taps.next(home);
        assertEquals(ContestWebViewActivity.class, contest.getClass());
        String page = shadowOf(Taps.webView(contest)).getLastLoadedUrl();
        // the contest address with the user's contest data filled in
        assertTrue(page, page.startsWith(running.backend().baseUrl() + "/web/contest?"));
        assertTrue(page, page.matches(".*contestdata=[^&]+.*"));
        contest.finish();

        Toolbar bar = (Toolbar) home.findViewById(R.id.home_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        AppHost.settle(500);
        ListView rows = (ListView) home.findViewById(R.id.home_side_menu);
        for (int i = 0; i < rows.getCount(); i++) {
            if (((SettingsItem) rows.getItemAtPosition(i)).getTitle().equals("Contest winners")) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        Activity winners = Taps.next(home);
        assertEquals(running.backend().baseUrl() + "/web/contest/winners",
                shadowOf(Taps.webView(winners)).getLastLoadedUrl());
    }
}
