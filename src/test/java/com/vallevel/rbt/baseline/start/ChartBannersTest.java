package com.vallevel.rbt.baseline.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.activities.ChartViewActivity;
import com.vallevel.rbt.baseline.ui.activities.HomeActivity;
import com.vallevel.rbt.baseline.ui.fragments.ChildFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The music tab's banners, from the chart's banner group, and the chart a banner opens. */
@RunWith(RobolectricTestRunner.class)
public class ChartBannersTest {

    @Rule
    public final RunningBackend running = new RunningBackend();

    @Test
    public void theTopChartShowsItsBannersAndAGridChartBannerOpensTheChartView() throws Exception {
        HomeActivity home = Taps.startHome();

        SliderLayout banners = null;
        // the first chart page (Top Tunes) comes first in layout order
        for (SliderLayout slider : Taps.all(home.getWindow().getDecorView(), SliderLayout.class)) {
            if (banners == null && slider.isShown()) {
                banners = slider;
            }
        }
        assertNotNull("no banners shown on the music tab", banners);
        // the group "home": Top Tunes, Neon Lights, New Releases; the third opens a chart shown as a grid
        banners.setCurrentPosition(2, false);
        banners.getCurrentSlider().getView().performClick();
        Activity chart = Taps.next(home, ChartViewActivity.class);
        List<String> texts = AppHost.visibleTexts(chart);
        assertTrue(texts.toString(), texts.contains("Midnight Dhol"));
        // every tune of the chart is laid out, not only the first
        GridView grid = (GridView) chart.findViewById(R.id.gridview);
        assertEquals(StandIn.chartTunes("302").size(), grid.getChildCount());

        // back on Home, New Releases lists its tunes once (with header and footer)
        chart.onBackPressed();
        Taps.tapText(home, "New Releases");
        AppHost.settle(1000);
        int rows = 0;
        for (RecyclerView shown : Taps.all(home.getWindow().getDecorView(), RecyclerView.class)) {
            List<TextView> cells = Taps.all(shown, TextView.class);
            if (shown.getAdapter() instanceof ChildFragment.ChartGridAdapter && cells.get(0).getText().toString().equals("Midnight Dhol")) {
                rows = shown.getAdapter().getItemCount();
            }
        }
        assertEquals(StandIn.chartTunes("302").size() + 2, rows);
    }
}
