package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.myrbt.TabMyRBTFragment;
import com.vallevel.rbt.baseline.search.searchcategory.view.SearchCategoryActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.activities.SearchSuggestionsActivity;
import com.vallevel.rbt.baseline.ui.support.musicplayback.view.MusicPreviewControl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * Tunes added from search and a card fill My cart, counted in the side menu and priced at their
 * sum; one is removed, the other bought once paid. Then each cart's tune joins the tune set in the
 * shuffle, or replaces it, and My Tunes shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /** Taps the control with this id in the row showing the text. */
    private static void tapIn(View part, String text, int id) throws Exception {
        AppHost.settle(1500);
        View row = Taps.find(part, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    /** My cart, opened from the snackbar's VIEW CART once it shows. */
    private static View viewCart(HomeActivity home) throws Exception {
        StandIn.runUntil(() -> Taps.find(home.getWindow().getDecorView(), "VIEW CART") != null);
        Taps.tapText(home, "VIEW CART");
        AppHost.settle(1000);
        return home.findViewById(R.id.home_side_screen);
    }

    /**
     * The count the side menu's My cart row shows; scrolled a screen down (rows are reused), no
     * other row shows a counter; back closes the menu.
     */
    private static String cartCount(HomeActivity home) throws Exception {
        ListView menu = Taps.openMenu(home);
        View row = (View) Taps.find(menu, "My cart").getParent();
        String count = String.valueOf(((TextView) row.findViewById(R.id.addtocart_count)).getText());
        menu.scrollListBy(menu.getHeight());
        Taps.frames(home);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View other = menu.getChildAt(i);
            String title = String.valueOf(((TextView) other.findViewById(R.id.setting_text)).getText());
            assertEquals(title, "My cart".equals(title), other.findViewById(R.id.layout_counter).isShown());
        }
        home.onBackPressed();
        Taps.frames(home);
        return count;
    }

    /**
     * Adds the tune from Music; on My Tunes, My cart from the side menu, All callers, this row of
     * the shuffle choice (its price comes from the catalog client's cache, which keeps the cart's
     * first price a day); back, My Tunes shows the tune.
     */
    private static void buyWithChoice(HomeActivity home, String tune, int row) throws Exception {
        Taps.tab(home, "Music");
        tapIn(home.getWindow().getDecorView(), tune, R.id.addtocart_img);
        StandIn.runUntil(() -> Taps.find(home.getWindow().getDecorView(), "VIEW CART") != null);
        Taps.tab(home, "My Tunes");
        Taps.menuRow(home, "My cart");
        Taps.tapText(home.findViewById(R.id.home_side_screen), "All callers");
        AppHost.settle(1500);
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("[Set tune, Add to my playlist, Replace my current tune, Cancel]", Taps.texts(choice)
                .toString().replaceAll(" \\(INR \\d+ for the tunes in your cart\\)", ""));
        ListView rows = choice.getListView();
        rows.performItemClick(rows.getAdapter().getView(row, null, rows), row, row);
        AppHost.settle(3000);
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        home.onBackPressed();
        RecyclerView tunes = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        for (int i = 2; i < 5 && Taps.find(tunes, tune) == null; i++) {
            tunes.scrollToPosition(i);
            Taps.frames(home);
        }
        assertNotNull(Taps.find(tunes, tune));
    }

    @Test
    public void myCartShowsItsTunesRemovesOneAndBuysTheOtherOncePaid() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        View screen = home.getWindow().getDecorView();
        // the first add, from search results, goes on through the one-time notice's OK
        shadowOf(home).clickMenuItem(R.id.menu_search);
        Activity box = Taps.next(home, SearchSuggestionsActivity.class);
        Taps.search(box, R.id.edit_text_search_category, "temple");
        Activity found = Taps.next(box, SearchCategoryActivity.class);
        tapIn(found.getWindow().getDecorView(), "Temple Bells", R.id.img_view_catalogue_addtocart_icon);
        AppHost.settle(1500);
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "OK");
        StandIn.runUntil(() -> AppHost.visibleTexts(found).contains("Song added to cart"));
        found.onBackPressed();
        box.onBackPressed();
        assertEquals("1", cartCount(home));
        tapIn(screen, "Neon Lights", R.id.addtocart_img);
        // the snackbar's VIEW CART opens My cart, priced at its tunes' sum (5 and 2)
        View cart = viewCart(home);
        assertNotNull(Taps.find(cart, "Neon Lights"));
        assertNotNull(Taps.find(cart, "Temple Bells"));
        assertNotNull(Taps.find(cart, "INR 7 for the tunes in your cart"));
        assertEquals("2", cartCount(home));
        tapIn(cart, "Temple Bells", R.id.img_view_delete_tune);
        AppHost.settle(1500);
        assertNull(Taps.find(cart, "Temple Bells"));
        // the tune left plays its preview on its own row
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        tapIn(cart, "Neon Lights", R.id.music_preview_control_view_catalogue_music_thumbnail);
        AppHost.settle(1500);
        View row = Taps.find(cart, "Neon Lights");
        while (row.findViewById(R.id.music_preview_control_view_catalogue_music_thumbnail) == null) {
            row = (View) row.getParent();
        }
        Field mode = MusicPreviewControl.class.getDeclaredField("mode");
        mode.setAccessible(true);
        assertNotEquals("IDLE", String.valueOf(mode.get(row.findViewById(R.id.music_preview_control_view_catalogue_music_thumbnail))));

        Taps.tapText(cart, "All callers");
        AppHost.settle(1500);
        Taps.yes();
        StandIn.runUntil(() -> AppHost.visibleTexts(home).contains("The operator refused the charge: insufficient balance."));
        running.backend().markPaid("9876543210");
        Taps.tapText(cart, "All callers");
        AppHost.settle(1500);
        Taps.yes();
        AppHost.settle(2500);
        // the checkout started the subscription: the new subscriber's congratulation
        assertEquals("[Your request is being processed., Congratulations, Cancel, Continue]", Taps.texts(ShadowDialog.getLatestDialog()).toString());
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertNotNull(Taps.find(cart, "Your cart is empty"));

        home.onBackPressed();
        Taps.tab(home, "My Tunes");
        // the checkout made the user a subscriber, with the bought tune set for all callers
        View tunes = Taps.page(home, TabMyRBTFragment.class);
        assertNotNull(Taps.find(tunes, "Set for all callers"));
        assertNotNull(Taps.find(tunes, "Unsubscribe"));
        RecyclerView rows = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        rows.scrollToPosition(2);
        Taps.frames(home);
        assertNotNull(Taps.find(rows, "Neon Lights"));
        assertNull(Taps.find(rows, "Not set for anyone"));

        // now paying with a tune set: the cart's tune joins it in the shuffle or replaces it
        buyWithChoice(home, "Midnight Dhol", 0);
        assertEquals(Arrays.asList(1007L, 1009L), running.backend().ruleTunes("9876543210"));
        buyWithChoice(home, "Highway Pulse", 1);
        assertEquals(Arrays.asList(1008L), running.backend().ruleTunes("9876543210"));
    }
}
