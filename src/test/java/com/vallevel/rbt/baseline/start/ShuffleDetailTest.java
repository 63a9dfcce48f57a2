package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.shuffle.ChartDetailActivity;
import com.vallevel.rbt.baseline.shuffle.ShuffleChartFragment;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A tune on the Shuffle tab opens its station: the tune and the shuffle built on it. */
@RunWith(RobolectricTestRunner.class)
public class ShuffleDetailTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void aShuffleTuneOpensItsStation() throws Exception {
        HomeActivity home = Taps.startHome();
        Taps.tab(home, "Shuffle");
        // the cell of Neon Lights (its base view takes the tap)
        RecyclerView grid = (RecyclerView) Taps.page(home, ShuffleChartFragment.class).findViewById(R.id.recycler_chart);
        View cell = null;
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.grid_item_text_tune);
            if (name != null && "Neon Lights".contentEquals(name.getText())) {
                cell = grid.getChildAt(i);
            }
        }
        cell.findViewById(R.id.grid_item_base_layout).performClick();
        Activity detail = Taps.next(home);
        assertEquals(ChartDetailActivity.class, detail.getClass());
        List<String> texts = AppHost.visibleTexts(detail);
        // station 1007: Neon Lights and the other dance tunes
        assertTrue(texts.toString(), texts.contains("Neon Lights") && texts.contains("Highway Pulse"));
    }
}
