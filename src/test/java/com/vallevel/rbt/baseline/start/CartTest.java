package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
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

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Tunes added from their cards fill My cart; a row is removed, and the rest bought once paid. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @After
    public void signOut() {
        StandIn.signOut();
    }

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

    /** The control with this id in the row or card that shows the text. */
    private static View inRow(View part, String text, int id) {
        View row = HomeTabsTest.find(part, text);
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    private static void answer(String button) throws Exception {
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button);
        AppHost.settle(500);
    }

    @Test
    public void myCartShowsItsTunesRemovesOneAndBuysTheRestOncePaid() throws Exception {
        final HomeActivity home = signUp(running.backend());
        inRow(home.getWindow().getDecorView(), "Neon Lights", R.id.addtocart_img).performClick();
        AppHost.settle(500);
        answer("OK");
        inRow(home.getWindow().getDecorView(), "Temple Bells", R.id.addtocart_img).performClick();
        AppHost.settle(1000);

        // the side menu's My cart
        Toolbar bar = (Toolbar) home.findViewById(R.id.home_toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof ImageButton) {
                bar.getChildAt(i).performClick();
            }
        }
        HomeTabsTest.frames(home);
        ListView menu = (ListView) home.findViewById(R.id.home_side_menu);
        for (int i = 0; i < menu.getCount(); i++) {
            if ("My cart".equals(((SettingsItem) menu.getItemAtPosition(i)).getTitle())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        HomeTabsTest.frames(home);
        AppHost.settle(3000);
        final View cart = home.findViewById(R.id.home_side_screen);
        assertNotNull(HomeTabsTest.find(cart, "Neon Lights"));
        inRow(cart, "Temple Bells", R.id.img_view_delete_tune).performClick();
        AppHost.settle(2000);
        assertNull(HomeTabsTest.find(cart, "Temple Bells"));

        // all callers: refused while unpaid, bought once paid
        Taps.tapText(cart, "All callers");
        AppHost.settle(1000);
        answer("Subscribe");
        StandIn.runUntil(new StandIn.Condition() {
            @Override
            public boolean met() {
                return AppHost.visibleTexts(home).contains("The operator refused the charge: insufficient balance.");
            }
        });
        running.backend().markPaid("9876543210");
        Taps.tapText(cart, "All callers");
        AppHost.settle(1000);
        answer("Subscribe");
        AppHost.settle(2000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("Your callers will now hear this tune.", Taps.texts(done).get(0));
        answer("Cancel");
        assertNotNull(HomeTabsTest.find(cart, "Your cart is empty"));

        home.onBackPressed();
        Taps.tab(home, "My Tunes");
        RecyclerView tunes = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        tunes.scrollToPosition(tunes.getAdapter().getItemCount() - 1);
        HomeTabsTest.frames(home);
        assertNotNull(HomeTabsTest.find(tunes, "Neon Lights"));
    }
}
