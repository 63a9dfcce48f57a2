package com.vallevel.rbt.baseline.repository.chart;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;

/** Several charts at once through the store's batch call, in the order asked for. */
@RunWith(RobolectricTestRunner.class)
public class ChartLoaderTest {

    @Test
    public void loadsEachAskedChartWithItsTunesThroughOneBatch() throws Exception {
        Backend backend = StandIn.start();
        try {
            final AtomicReference<List<ChartDTO>> charts = new AtomicReference<>();
            ChartLoader loader = new ChartLoader();
            loader.setCallback(new BaseLineAPICallBack<List<ChartDTO>>() {
                @Override
                public void success(List<ChartDTO> result) {
                    charts.set(result);
                }

                @Override
                public void failed(ErrorResponse error) {
                    throw new AssertionError("batch failed: " + error);
                }
            });
            loader.load(Arrays.asList("303", "304"));

            List<ChartDTO> result = StandIn.await(charts);
            assertEquals(2, result.size());
            assertEquals("Devotional", result.get(0).getChartName());
            assertEquals("Temple Bells", result.get(0).getItems().get(0).getTrackName());
            assertEquals("Rock", result.get(1).getChartName());
            assertEquals("The Monsoon Band", result.get(1).getItems().get(0).getArtistName());
        } finally {
            backend.stop();
        }
    }
}
