package com.vallevel.rbt.baseline.ui.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.ui.controller.DialogEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import backend.Backend;

/** Subscribing to a pack (SubscriptionFlow → CreateNewSubscriptionTask) is charged by the operator. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionFlowTest {

    private static final String MSISDN = "9812345675";

    private Backend backend;
    private BaselineApp app;

    @Before
    public void signIn() throws Exception {
        backend = StandIn.start();
        StandIn.signIn(backend, MSISDN);
        app = (BaselineApp) RuntimeEnvironment.getApplication();
        app.setSubscription(null);
        UserSettingsDataSource.getInstance(app).updateSettings(new UserSettings("RBT_STATUS", ""));
    }

    @After
    public void stop() {
        backend.stop();
        StandIn.signOut();
    }

    /** Runs the flow for the weekly pack (id 2); returns the error it reports, or null on success. */
    private ErrorResponse subscribe() throws InterruptedException {
        final Object[] answer = new Object[1];
        new SubscriptionFlow(new BaseLineAPICallBack<DialogEvent>() {
            @Override
            public void success(DialogEvent data) {
                answer[0] = data;
            }

            @Override
            public void failed(ErrorResponse error) {
                answer[0] = error;
            }
        }, "source", true, "2", Constants.DialogType.ALL_CALLERS).start();
        long end = System.currentTimeMillis() + 10000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("no answer", answer[0] != null);
        return answer[0] instanceof ErrorResponse ? (ErrorResponse) answer[0] : null;
    }

    @Test
    public void anUnpaidSubscriptionIsRefusedAndTheAskedPackIsActiveOnceTheOperatorIsPaid() throws Exception {
        ErrorResponse refused = subscribe();
        assertEquals(ErrorSubCode.OPERATION_NOT_ALLOWED, refused.getSubCode());
        assertNull(app.getSubscription());
        assertEquals("", UserSettingsDataSource.getInstance(app).getUserSettings("RBT_STATUS").getValue());

        backend.markPaid(MSISDN);
        assertNull(subscribe());
        assertEquals("ACTIVE", UserSettingsDataSource.getInstance(app).getUserSettings("RBT_STATUS").getValue());
        assertEquals(2, app.getSubscription().getCatalogSubscriptionID());
        assertEquals("ACTIVE", app.getSubscription().getStatus());
    }

    @Test
    public void anExpiredTokenIsAskedForAgainWithoutHoldingTheMainThread() throws Exception {
        UserSettingsDataSource.getInstance(app).updateSettings(new UserSettings("token", "expired-token"));
        AtomicBoolean mainRan = StandIn.heldTokenHost();
        assertEquals(ErrorCode.AUTHENTICATION_TOKEN_EXPIRED, subscribe().getCode());
        assertTrue("the main thread ran while the token was asked for", mainRan.get());
    }
}
