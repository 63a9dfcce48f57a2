package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.Uri;
import android.util.Base64;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.contest.ContestWebViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;

/** A signed-in user opens the contest from Home's footer and its winner list from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class ContestPagesTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theContestAndItsWinnersOpenOnThisMachinesPages() throws Exception {
        Taps.signIn(running.backend(), "9812345678");
        HomeActivity home = Taps.startHome();

        home.findViewById(R.id.contest_footer_layout).performClick();
        Activity contest = Taps.next(home, ContestWebViewActivity.class);
        String page = shadowOf(Taps.webView(contest)).getLastLoadedUrl();
        // the contest address with the user's contest data filled in
        assertTrue(page, page.startsWith(running.backend().baseUrl() + "/web/contest?"));
        assertTrue(page, page.matches(".*contestdata=[^&]+.*"));
        // the contest data (Base64, with its '+', '/', '=' and line break) is escaped: the address
        // is well formed and the data decodes to whole AES blocks
        new URI(page);
        assertEquals(0, Base64.decode(Uri.parse(page).getQueryParameter("contestdata"), Base64.DEFAULT).length % 16);
        contest.finish();

        Taps.menuRow(home, "Contest winners");
        Activity winners = Taps.next(home);
        assertEquals(running.backend().baseUrl() + "/web/contest/winners",
                shadowOf(Taps.webView(winners)).getLastLoadedUrl());
    }
}
