package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.AzanTabFragment;
import com.vallevel.rbt.baseline.pushnotification.OneSignalNotificationExtenderService;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Azan tab shows the chart the app config names for it; an azan push opens its tune's screen. */
@RunWith(RobolectricTestRunner.class)
public class AzanTabTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theAzanTabShowsItsChartsTunes() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Azan");
        // chart 307: Morning Aarti, Temple Bells, River Hymn
        RecyclerView grid = (RecyclerView) Taps.page(home, AzanTabFragment.class).findViewById(R.id.azanRecyclerView);
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(AppHost.visibleTexts(home).contains("Morning Aarti"));
    }

    @Test
    public void anAzanPushOpensItsTuneByItsIdAlone() throws Exception {
        Activity tune = azanPushScreen();
        AppHost.settle(2000);
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("Morning Aarti"));
    }

    @Test
    public void leavingTheAzanScreenAsItShowsLeavesNoCoachMarkCheckToCrash() throws Exception {
        Activity tune = azanPushScreen();
        // the tune, its price and picture arrive before half a second has passed on the screen
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AppHost.visibleTexts(tune).toString(), AppHost.visibleTexts(tune).contains("INR 2 for 30 days"));
        tune.onBackPressed();
        AppHost.destroy(tune);
        AppHost.settle(1000);
    }

    /** A push for azan tune 1011, and the screen its Play opens: the tune's id and item type only. */
    private static Activity azanPushScreen() throws Exception {
        Taps.startHome();
        Intent push = new Intent(RuntimeEnvironment.getApplication(), OneSignalNotificationExtenderService.class);
        push.putExtra("additionalData", "{\"Extra\":\"{\\\"action\\\":\\\"go_to_content\\\",\\\"content_type\\\":\\\"azan\\\","
                + "\\\"content_id\\\":\\\"1011\\\",\\\"button1_text\\\":\\\"Play\\\"}\"}");
        AppHost.handle(OneSignalNotificationExtenderService.class, push);
        AppHost.settle(1000);
        for (Notification shown : shadowOf(StandIn.context().getSystemService(NotificationManager.class)).getAllNotifications()) {
            shown.actions[0].actionIntent.send();
        }
        return Taps.opened();
    }
}
