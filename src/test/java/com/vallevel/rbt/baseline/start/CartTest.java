package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.support.model.SettingsItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Tunes added from their cards fill My cart; one is removed, the other bought once paid. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    /** Signs up from the My Tunes tab; the tour that follows is skipped into the Home it opens. */
    static HomeActivity signUp(Backend backend) throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "My Tunes");
        Taps.tapText(home, "Register");
        Activity registration = Taps.next(home);
        ((EditText) registration.findViewById(R.id.mobile_no_editor)).setText("9876543210");
        Taps.tap(registration, R.id.okButton);
        ((EditText) registration.findViewById(R.id.otp_editor)).setText(backend.otpFor("9876543210"));
        Taps.tap(registration, R.id.button_confirm);
        Activity tour = Taps.next(registration);
        Taps.tapText(tour, "Skip");
        return Taps.next(tour, HomeActivity.class);
    }

    /** Taps the control with this id in the row showing the text, once the screen has settled. */
    private static void tapIn(View part, String text, int id) throws Exception {
        AppHost.settle(1500);
        View row = HomeTabsTest.find(part, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(id).performClick();
    }

    /** Taps a button of the dialog shown, once the screen has settled; gives its first text. */
    private static String answer(String button) throws Exception {
        AppHost.settle(1500);
        String first = Taps.texts(ShadowDialog.getLatestDialog()).get(0);
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        return first;
    }

    @Test
    public void myCartShowsItsTunesRemovesOneAndBuysTheOtherOncePaid() throws Exception {
        HomeActivity home = signUp(running.backend());
        View screen = home.getWindow().getDecorView();
        tapIn(screen, "Neon Lights", R.id.addtocart_img);
        answer("OK");
        tapIn(screen, "Temple Bells", R.id.addtocart_img);
        // the bar's menu button, then the side menu's My cart
        Toolbar bar = (Toolbar) home.findViewById(R.id.home_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        ListView menu = (ListView) home.findViewById(R.id.home_side_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if ("My cart".equals(((SettingsItem) menu.getItemAtPosition(i)).getTitle())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        HomeTabsTest.frames(home);
        AppHost.settle(2000);
        View cart = home.findViewById(R.id.home_side_screen);
        assertNotNull(HomeTabsTest.find(cart, "Neon Lights"));
        tapIn(cart, "Temple Bells", R.id.img_view_delete_tune);
        AppHost.settle(1500);
        assertNull(HomeTabsTest.find(cart, "Temple Bells"));

        Taps.tapText(cart, "All callers");
        answer("Subscribe");
        StandIn.runUntil(() -> AppHost.visibleTexts(home).contains("The operator refused the charge: insufficient balance."));
        running.backend().markPaid("9876543210");
        Taps.tapText(cart, "All callers");
        answer("Subscribe");
        AppHost.settle(1000);
        assertEquals("Your callers will now hear this tune.", answer("Cancel"));
        assertNotNull(HomeTabsTest.find(cart, "Your cart is empty"));

        home.onBackPressed();
        Taps.tab(home, "My Tunes");
        RecyclerView tunes = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        tunes.scrollToPosition(tunes.getAdapter().getItemCount() - 1);
        HomeTabsTest.frames(home);
        assertNotNull(HomeTabsTest.find(tunes, "Neon Lights"));
    }
}
