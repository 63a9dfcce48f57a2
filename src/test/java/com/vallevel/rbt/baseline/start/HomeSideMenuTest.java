package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.addtocart.view.TabAddToCartFragment;
import com.vallevel.rbt.baseline.account.AccountActivity;
import com.vallevel.rbt.baseline.bookmark.BookmarkListActivity;
import com.vallevel.rbt.baseline.notification_setting.NotificationSettings;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartActivity;
import com.vallevel.rbt.baseline.ui.activities.HelpFeedBackOptions;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.RegistrationActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.activities.SendFeedBackActivity;
import com.vallevel.rbt.baseline.ui.activities.WebViewActivity;
import com.vallevel.rbt.baseline.ui.support.TabSettings;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Home's bar and side menu: each row, tapped, opens what it names. */
@RunWith(RobolectricTestRunner.class)
public class HomeSideMenuTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    private HomeActivity home;

    /** Taps the row; the screen it names opens and stays open. */
    private Activity assertOpens(String row, Class<? extends Activity> screen) throws Exception {
        Taps.menuRow(home, row);
        return assertShows(row, screen, shadowOf(home).getNextStartedActivity());
    }

    private static Activity assertShows(String what, Class<? extends Activity> screen, Intent started) throws Exception {
        assertNotNull(what + " opened nothing", started);
        assertEquals(what, screen.getName(), started.getComponent().getClassName());
        Activity shown = AppHost.launch(screen, started);
        AppHost.settle(500);
        assertFalse(what, shown.isFinishing());
        return shown;
    }

    @Test
    public void barAndSideMenuReachTheirScreens() throws Exception {
        home = Taps.startHome();

        // the bar's menu
        assertTrue(shadowOf(home).clickMenuItem(R.id.menu_search));
        assertShows("search", SearchSuggestionsActivity.class, shadowOf(home).getNextStartedActivity());

        home = Taps.signUp(home, running.backend());
        // the account shows the catalog's plan: its title, price, tune price and validity
        List<String> account = AppHost.visibleTexts(assertOpens("Your account", AccountActivity.class));
        assertTrue(account.toString(), account.containsAll(Arrays.asList(
                "INR 30 to set any tune for your callers; renews every 30 days.", "INR 30", "INR 5", "30 Days")));
        assertOpens("Change number", RegistrationActivity.class);
        Taps.tab(home, "Music");

        assertOpens("Notification settings", NotificationSettings.class);
        assertOpens("Shuffle", ShuffleChartActivity.class);
        assertOpens("Bookmarks", BookmarkListActivity.class);
        // Help's row opens the feedback form
        Activity help = assertOpens("Help and feedback", HelpFeedBackOptions.class);
        ListView options = (ListView) help.findViewById(R.id.help_options);
        for (int i = 0; i < options.getCount(); i++) {
            if ("Send feedback".equals(options.getItemAtPosition(i))) {
                options.performItemClick(options.getAdapter().getView(i, null, options), i, i);
            }
        }
        assertShows("Send feedback", SendFeedBackActivity.class, shadowOf(help).getNextStartedActivity());
        assertOpens("Terms and conditions", WebViewActivity.class);
        Activity about = assertOpens("About us", WebViewActivity.class);
        List<String> page = AppHost.visibleTexts(about);
        assertTrue(page.toString(), page.contains("About us") && !page.contains("Could not load the page"));
        assertEquals(running.backend().baseUrl() + "/web/about", shadowOf(Taps.webView(about)).getLastLoadedUrl());
        Taps.menuRow(home, "Share the app");
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(home).getNextStartedActivity().getAction());

        ViewPager pager = (ViewPager) home.findViewById(R.id.home_view_pager);
        Taps.menuRow(home, "My Tunes");
        assertEquals(TabSettings.getMyRbtTab(), pager.getCurrentItem());
        Taps.menuRow(home, "Azan");
        assertEquals(TabSettings.getAzanTab(), pager.getCurrentItem());
        Taps.menuRow(home, "Home");
        assertEquals(TabSettings.getMusicTab(), pager.getCurrentItem());

        // the cart covers the tabs until back
        Taps.menuRow(home, "My cart");
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.home_side_screen) instanceof TabAddToCartFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_side_screen).getVisibility());
        home.onBackPressed();
        AppHost.settle(500);
        assertEquals(View.GONE, home.findViewById(R.id.home_side_screen).getVisibility());

        // paid, with a tune for all callers: Disable pre-RBT turns the prompt off, its row goes and the switch shows it off
        running.backend().markPaid("9876543210");
        Taps.tapText(home, "Neon Lights");
        Taps.consent(Taps.next(home));
        Taps.menuRow(home, "Disable pre-RBT");
        Activity settings = assertOpens("Notification settings", NotificationSettings.class);
        ListView rows = (ListView) home.findViewById(R.id.home_side_menu);
        for (int i = 0; i < rows.getCount(); i++) {
            assertNotEquals("Disable pre-RBT", ((SettingsItem) rows.getItemAtPosition(i)).getTitle());
        }
        CompoundButton prompt = (CompoundButton) settings.findViewById(R.id.prerbt_prompt_toggle);
        assertTrue(prompt.isShown() && !prompt.isChecked());
    }
}
