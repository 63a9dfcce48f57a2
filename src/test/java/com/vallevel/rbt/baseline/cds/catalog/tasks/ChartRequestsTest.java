package com.vallevel.rbt.baseline.cds.catalog.tasks;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackStationDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** A chart's tunes (ChildFragment): the error path the chart page rests on; a station by its callback. */
@RunWith(RobolectricTestRunner.class)
public class ChartRequestsTest {

    @Test
    public void aChartTheCatalogDoesNotHoldPostsAFailure() throws Exception {
        Backend backend = StandIn.start();
        StandIn.Events events = new StandIn.Events().register();
        try {
            GetChartRequest.newRequest().offset(0).max(20).groupName("999").build(StandIn.context()).execute();
            assertEquals(Constants.Result.FAILURE, events.await(ChartEvent.class).getResult());
        } finally {
            events.unregister();
            backend.stop();
        }
    }

    @Test
    public void aStationRequestAnswersTheCallbackItWasGiven() throws Exception {
        Backend backend = StandIn.start();
        try {
            StandIn.Answer<RingbackStationDTO> answer = new StandIn.Answer<>();
            GetRingbackStationRequest.newRequest().mode(ContentItemType.RINGBACK_STATION.toString())
                    .itemID("1007").setCallback(answer).build(StandIn.context()).execute();
            assertEquals("1007", answer.await().getID());
        } finally {
            backend.stop();
        }
    }
}
