package com.vallevel.rbt.baseline.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetPurchasedRBTSongsListRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PurchasedRBTSongsListEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * Buying a tune through the app's purchase path (RingbackPurchase → PurchaseComboRequest) while the
 * operator refuses the charge; the paid purchase runs in the My RBT tab test.
 */
@RunWith(RobolectricTestRunner.class)
public class RingbackPurchaseTest {

    private static final String MSISDN = "9812345670";

    private Backend backend;
    private StandIn.Events events;
    private BaselineApp app;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, MSISDN);
        app = (BaselineApp) RuntimeEnvironment.getApplication();
        app.initUserRbtToneList();
        events = new StandIn.Events().register();
    }

    @After
    public void stop() {
        events.unregister();
        backend.stop();
        StandIn.signOut();
    }

    private static RingbackDTO tune(String id, String subtype) {
        RingbackDTO tune = new RingbackDTO();
        tune.setID(id);
        tune.setTrackName("Sunrise Melody");
        RingbackDTO.SubType type = new RingbackDTO.SubType();
        type.setType(subtype);
        tune.setSubType(type);
        return tune;
    }

    private List<Long> purchasedIds() throws InterruptedException {
        GetPurchasedRBTSongsListRequest.newRequest().build(app).execute();
        PurchasedRBTSongsListEvent list = events.await(PurchasedRBTSongsListEvent.class);
        assertEquals(Constants.Result.SUCCESS, list.getResult());
        List<Long> ids = new ArrayList<>();
        for (Asset asset : list.getDto().getAssets()) {
            ids.add(asset.getId());
        }
        return ids;
    }

    @Test
    public void anUnpaidPurchaseIsRefusedWithTheOperatorsMessageAndSetsNothing() throws Exception {
        new RingbackPurchase(app, tune("1001", "ringback_musictune"), false, true, true,
                Constants.DialogType.ALL_CALLERS).purchase();

        PurchaseComboRequestEvent refused = events.await(PurchaseComboRequestEvent.class);
        assertEquals(Constants.Result.FAILURE, refused.getResult());
        assertEquals(ErrorCode.RBT_ERROR, refused.getErrorResponse().getCode());
        assertEquals(ErrorSubCode.OPERATION_NOT_ALLOWED, refused.getErrorResponse().getSubCode());
        assertEquals("This action is not allowed.", ShadowToast.getTextOfLatestToast());
        assertTrue(purchasedIds().isEmpty());
        assertTrue(app.getUserRbtToneList().getUserRBTToneList().isEmpty());
    }
}
