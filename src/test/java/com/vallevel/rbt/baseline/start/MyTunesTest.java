package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.detailedmvp.views.contentnavigation.ContentPagerActivity;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.offers.OffersListActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.NameTuneSearchActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.activities.UnsubscriptionActivity;
import com.vallevel.rbt.baseline.ui.fragments.MyRbtTabsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A user signed up from My Tunes, on the Home the tour opens. */
@RunWith(RobolectricTestRunner.class)
public class MyTunesTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void forget() throws Exception {
        StandIn.forgetEarlierTests();
    }

    /** Paid, the user sets each tune for all callers on the consent page. */
    private HomeActivity paying(String... tunes) throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        running.backend().markPaid("9876543210");
        for (String name : tunes) {
            Taps.tapText(home, name);
            Taps.consent(Taps.next(home));
        }
        return home;
    }

    @Test
    public void withNoPlanTheFloaterOffersThePlans() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        Taps.tapText(home, "Offers");
        Taps.next(home, OffersListActivity.class);
    }

    @Test
    public void myTunesUnsubscribesAfterItsViewIsRebuilt() throws Exception {
        HomeActivity home = paying("Neon Lights");
        Taps.tab(home, "My Tunes");
        Taps.tab(home, "Music");
        Taps.tab(home, "My Tunes");
        Taps.tapText(Taps.page(home, TabMyRBTFragment.class), "Unsubscribe");
        Activity unsubscribe = Taps.next(home, UnsubscriptionActivity.class);
        assertTrue(AppHost.visibleTexts(unsubscribe).contains("Your tunes stop playing to your callers."));
        Taps.tap(unsubscribe, R.id.txt_unsubscription_button);
        assertEquals("CANCELED", BaselineApp.getInstance().getSubscription().getStatus());
        // the acknowledgement's title, description and customer-care line the app config names
        assertTrue(AppHost.visibleTexts(unsubscribe).containsAll(Arrays.asList("Your unsubscription is being processed.",
                "You will get an SMS when it is done.", "For help, call customer care on 121.")));
        // the cancelled subscription's tune no longer plays for all callers
        unsubscribe.finish();
        Taps.tab(home, "Music");
        Taps.tab(home, "My Tunes");
        assertNull(Taps.find(Taps.page(home, TabMyRBTFragment.class), "Set for all callers"));
    }

    @Test
    public void helpsUnsubscribeSuggestsTheConfiguredChartsTunes() throws Exception {
        Taps.payingSubscriber(running.backend(), "9876543210");
        HomeActivity home = Taps.startHome();
        Activity unsubscribe = Taps.unsubscribeScreen(home);
        // the music chart (305), the profile chart (306) and name tunes the app config's
        // recommendation block names
        RecyclerView groups = (RecyclerView) unsubscribe.findViewById(R.id.recylcler_unsubscription);
        List<String> shown = rows(groups);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Your tunes", "Sunrise Melody", "Paper Boats", "Profile tunes", "Roaming Abroad", "Name tunes")));
        // a profile tune and a music tune each open their own screen
        tapRow(groups, "Roaming Abroad");
        Activity tune = Taps.next(unsubscribe, ContentPagerActivity.class);
        assertEquals("Roaming Abroad", AppHost.visibleTexts(tune).get(0));
        tune.finish();
        tapRow(groups, "Sunrise Melody");
        tune = Taps.next(unsubscribe, ContentPagerActivity.class);
        assertEquals("Sunrise Melody", AppHost.visibleTexts(tune).get(0));
        tune.finish();
    }

    @Test
    public void afterBuyingMyTunesHeadsTheTunesForAllAndShufflesWithItsDialog() throws Exception {
        HomeActivity home = paying("Neon Lights");
        Taps.tab(home, "My Tunes");
        View tunes = Taps.page(home, TabMyRBTFragment.class);
        assertNotNull(Taps.find(tunes, "Set for all callers"));
        tunes.findViewById(R.id.toggleButton_playlist).performClick();
        AppHost.settle(2000);
        assertTrue(Taps.texts(ShadowDialog.getLatestDialog()).contains(home.getString(R.string.uds_confirm_dialog_title)));
        // the callers' cell of all callers shows no tag ("0")
        Taps.tab(home, "My RBT");
        assertNull(Taps.find(Taps.page(home, MyRbtTabsFragment.class), "0"));
    }

    @Test
    public void thePreTuneSwitchShowsThePromptAlsoOnReturn() throws Exception {
        HomeActivity home = paying("Neon Lights");
        for (boolean on : new boolean[] {true, false}) {
            Taps.menuRow(home, "Notification settings");
            Activity settings = Taps.next(home, NotificationSettings.class);
            View prompt = settings.findViewById(R.id.prerbt_prompt_toggle);
            assertEquals(on, ((Checkable) prompt).isChecked());
            prompt.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            AppHost.settle(2000);
            settings.finish();
        }
    }

    @Test
    public void myTunesRecommendsTunesProfileTunesAndNameTunesThatEachOpen() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        Taps.tab(home, "My Tunes");
        RecyclerView rows = (RecyclerView) Taps.page(home, TabMyRBTFragment.class).findViewById(R.id.myRbtRecyclerView);
        List<String> shown = rows(rows);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Recommended for you", "Your tunes", "Sunrise Melody",
                "Profile tunes", "Roaming Abroad", "Name tunes", "Create your name tune")));
        for (String tune : new String[] {"Sunrise Melody", "Roaming Abroad"}) {
            tapRow(rows, tune);
            Activity opened = Taps.next(home, ContentPagerActivity.class);
            assertEquals(tune, AppHost.visibleTexts(opened).get(0));
            opened.finish();
        }
        tapRow(rows, "Create your name tune");
        Activity box = Taps.next(home, SearchSuggestionsActivity.class);
        Taps.search(box, R.id.edit_text_search_category, "asha");
        Taps.next(box, NameTuneSearchActivity.class);
    }

    /** Scrolls the list row by row and gathers what the rows show. */
    private static List<String> rows(RecyclerView list) throws Exception {
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle(300);
            shown.addAll(AppHost.texts(list));
        }
        return shown;
    }

    /** Scrolls the list until a row shows the text, then taps that row. */
    private static void tapRow(RecyclerView list, String text) throws Exception {
        for (int i = 0; Taps.find(list, text) == null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            AppHost.settle(300);
        }
        Taps.tapText(list, text);
    }
}
