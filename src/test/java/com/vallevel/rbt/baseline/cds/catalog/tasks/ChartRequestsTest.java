package com.vallevel.rbt.baseline.cds.catalog.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartReferenceDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartGroupEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The music screens: the home chart group (TabMusicFragment) and a chart's tunes (ChildFragment). */
@RunWith(RobolectricTestRunner.class)
public class ChartRequestsTest {

    private Backend backend;
    private StandIn.Events events;

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        events = new StandIn.Events().register();
    }

    @After
    public void tearDown() {
        events.unregister();
        backend.stop();
    }

    private ChartEvent loadChart(String chartId, int offset, int max) {
        events.clear();
        GetChartRequest.newRequest().offset(offset).max(max).groupName(chartId).build(StandIn.context()).execute();
        return events.await(ChartEvent.class);
    }

    private static List<String> titles(List<RingbackDTO> tunes) {
        List<String> titles = new ArrayList<>();
        for (RingbackDTO tune : tunes) {
            titles.add(tune.getTrackName());
        }
        return titles;
    }

    @Test
    public void theHomeChartGroupAndItsFirstChartLoadWithTitlesArtistsAndPlayablePreviews() throws Exception {
        GetChartGroupRequest.newRequest().groupName("home").build(StandIn.context()).execute();
        ChartGroupEvent group = events.await(ChartGroupEvent.class);
        assertEquals(Constants.Result.SUCCESS, group.getResult());
        List<String> names = new ArrayList<>();
        for (ChartReferenceDTO chart : group.getDto().getCharts()) {
            names.add(chart.getName());
        }
        assertEquals(Arrays.asList("Top Tunes", "New Releases", "Devotional"), names);

        ChartEvent event = loadChart(group.getDto().getCharts().get(0).getID(), 0, 20);
        assertEquals(Constants.Result.SUCCESS, event.getResult());
        ChartDTO chart = event.getDto();
        assertEquals("Top Tunes", chart.getChartName());
        assertEquals(Arrays.asList("Neon Lights", "Thunder Road", "First Rain", "Sunrise Melody", "Highway Pulse", "Golden Hour"),
                titles(chart.getItems()));
        RingbackDTO first = chart.getItems().get(0);
        assertEquals("1007", first.getID());
        assertEquals("DJ Kiran", first.getArtistName());

        HttpURLConnection preview = (HttpURLConnection) new URL(first.getPreviewStreamURL()).openConnection();
        assertEquals(200, preview.getResponseCode());
        assertTrue(preview.getContentType(), preview.getContentType().startsWith("audio/"));
        preview.disconnect();
    }

    @Test
    public void aChartIsPagedByOffsetAndMaxAndAnUnknownChartPostsAFailure() {
        ChartEvent page = loadChart("301", 4, 2);
        assertEquals(Arrays.asList("Highway Pulse", "Golden Hour"), titles(page.getDto().getItems()));
        assertEquals(6, page.getDto().getTotalItemCount());

        ChartEvent missing = loadChart("999", 0, 20);
        assertEquals(Constants.Result.FAILURE, missing.getResult());
    }
}
