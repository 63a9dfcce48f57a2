package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.support.FailureEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * A top-up by number and pin (TopupRequest). The stand-in knows users only by their token, so it
 * refuses the number's credential: the store's answer comes back as a failure.
 */
@RunWith(RobolectricTestRunner.class)
public class TopupRequestTest {

    @Test
    public void aTopupIsSentAndTheStoresAnswerComesBack() throws Exception {
        Backend backend = StandIn.start();
        StandIn.Events events = new StandIn.Events().register();
        try {
            new TopupRequest(StandIn.context(), String.valueOf(Configuration.getStorefrontID()), "9812345677", "1234").execute();
            assertEquals(Constants.Result.FAILURE, events.await(FailureEvent.class).getResult());
        } finally {
            events.unregister();
            backend.stop();
        }
    }
}
