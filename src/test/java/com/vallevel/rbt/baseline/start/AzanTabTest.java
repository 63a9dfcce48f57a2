package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.profile_tunes.profilesharedprefs.AzanTabFragment;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The Azan tab shows the chart the app config names for it. */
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
}
