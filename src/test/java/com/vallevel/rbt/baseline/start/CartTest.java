package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Tunes added from their cards fill My cart; one is removed, the other bought once paid. */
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

    @Test
    public void myCartShowsItsTunesRemovesOneAndBuysTheOtherOncePaid() throws Exception {
        HomeActivity home = Taps.signUp(running.backend());
        View screen = home.getWindow().getDecorView();
        tapIn(screen, "Neon Lights", R.id.addtocart_img);
        AppHost.settle(1500);
        Taps.yes();
        tapIn(screen, "Temple Bells", R.id.addtocart_img);
        // the snackbar's VIEW CART opens My cart
        StandIn.runUntil(() -> Taps.find(screen, "VIEW CART") != null);
        Taps.tapText(home, "VIEW CART");
        AppHost.settle(1000);
        View cart = home.findViewById(R.id.home_side_screen);
        assertNotNull(Taps.find(cart, "Neon Lights"));
        tapIn(cart, "Temple Bells", R.id.img_view_delete_tune);
        AppHost.settle(1500);
        assertNull(Taps.find(cart, "Temple Bells"));
        assertNotNull(Taps.find(cart, "INR 5 for the tunes in your cart"));

        Taps.tapText(cart, "All callers");
        AppHost.settle(1500);
        Taps.yes();
        StandIn.runUntil(() -> AppHost.visibleTexts(home).contains("The operator refused the charge: insufficient balance."));
        running.backend().markPaid("9876543210");
        Taps.tapText(cart, "All callers");
        AppHost.settle(1500);
        Taps.yes();
        AppHost.settle(2500);
        assertEquals("Your callers will now hear this tune.", Taps.texts(ShadowDialog.getLatestDialog()).get(0));
        Taps.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Cancel");
        assertNotNull(Taps.find(cart, "Your cart is empty"));

        home.onBackPressed();
        Taps.tab(home, "My Tunes");
        RecyclerView tunes = (RecyclerView) home.findViewById(R.id.myRbtRecyclerView);
        tunes.scrollToPosition(tunes.getAdapter().getItemCount() - 1);
        Taps.frames(home);
        assertNotNull(Taps.find(tunes, "Neon Lights"));
    }
}
