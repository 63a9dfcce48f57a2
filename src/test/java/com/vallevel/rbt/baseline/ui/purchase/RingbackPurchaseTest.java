package com.vallevel.rbt.baseline.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/**
 * Buying a tune through the app's purchase path (RingbackPurchase → PurchaseComboRequest) while the
 * operator refuses the charge; the paid purchase runs in the My RBT tab test.
 */
@RunWith(RobolectricTestRunner.class)
public class RingbackPurchaseTest {

    @Test
    public void anUnpaidPurchaseIsRefusedWithTheOperatorsMessageAndSetsNothing() throws Exception {
        Backend backend = StandIn.start();
        StandIn.Events events = new StandIn.Events();
        try {
            StandIn.signIn(backend, "9812345670");
            BaselineApp app = BaselineApp.getInstance();
            app.initUserRbtToneList();
            events.register();
            new RingbackPurchase(app, StandIn.chartTunes("301").get(0), false, true, true,
                    Constants.DialogType.ALL_CALLERS).purchase();

            PurchaseComboRequestEvent refused = events.await(PurchaseComboRequestEvent.class);
            assertEquals(Constants.Result.FAILURE, refused.getResult());
            assertEquals(ErrorCode.RBT_ERROR, refused.getErrorResponse().getCode());
            assertEquals(ErrorSubCode.OPERATION_NOT_ALLOWED, refused.getErrorResponse().getSubCode());
            assertEquals("This action is not allowed.", ShadowToast.getTextOfLatestToast());
            assertTrue(app.getUserRbtToneList().getUserRBTToneList().isEmpty());
        } finally {
            events.unregister();
            backend.stop();
            StandIn.signOut();
        }
    }
}
