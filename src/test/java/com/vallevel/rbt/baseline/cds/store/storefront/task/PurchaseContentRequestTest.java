package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchaseContentEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Buying one tune for the library (the profile tune screens' PurchaseContentRequest). */
@RunWith(RobolectricTestRunner.class)
public class PurchaseContentRequestTest {

    private static final String MSISDN = "9812345676";

    private Backend backend;
    private StandIn.Events events;
    private Context app;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, MSISDN);
        app = RuntimeEnvironment.getApplication();
        events = new StandIn.Events().register();
    }

    @After
    public void stop() {
        events.unregister();
        backend.stop();
        StandIn.signOut();
    }

    private PurchaseContentEvent buy(String tuneId) throws InterruptedException {
        PurchaseContentRequest.newRequest().mediaID(tuneId).calllerType(Constants.DialogType.ALL_CALLERS)
                .itemType(ContentItemType.RINGBACK_TONE.toString()).encodingID("34")
                .quotedPrice(Configuration.QUOTED_PRICE).quotedCurrency(Configuration.getCurrency().toString())
                .canAddToLib(false).retailPriceID("1").build(app).execute();
        return events.await(PurchaseContentEvent.class);
    }

    private List<Long> purchasedIds() throws InterruptedException {
        GetPurchasedRBTSongsListRequest.newRequest().build(app).execute();
        List<Long> ids = new ArrayList<>();
        for (Asset asset : events.await(PurchasedRBTSongsListEvent.class).getDto().getAssets()) {
            ids.add(asset.getId());
        }
        return ids;
    }

    @Test
    public void aPaidPurchaseAddsTheTuneToTheUsersList() throws Exception {
        backend.markPaid(MSISDN);
        PurchaseContentEvent bought = buy("1002");
        assertEquals(Constants.Result.SUCCESS, bought.getResult());
        assertFalse(bought.getDto().getPurchaseID().isEmpty());
        assertEquals(Constants.DialogType.ALL_CALLERS, bought.getDto().getCallerType());
        assertEquals(java.util.Collections.singletonList(1002L), purchasedIds());
    }
}
