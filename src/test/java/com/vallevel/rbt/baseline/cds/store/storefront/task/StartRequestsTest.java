package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The requests SplashActivity sends at start (the dynamic store, the app config): their error path. */
@RunWith(RobolectricTestRunner.class)
public class StartRequestsTest {

    private Backend backend;
    private Context context;
    private final StandIn.Events events = new StandIn.Events();

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        context = StandIn.context();
        StandIn.forgetEarlierTests();
        UserSettingsDataSource.clearAllUserSetting(context);
        BaselineApp.getInstance().setContext(context); // as SplashActivity does before the config arrives
        events.register();
    }

    @After
    public void tearDown() throws Exception {
        events.unregister();
        backend.stop();
        StandIn.forgetSettingsDatabase();
    }

    @Test
    public void withTheBackendDownBothStartRequestsReportAFailure() throws Exception {
        backend.stop();
        GetDynamicStoreIdRequest.newRequest().msisdn("").build(context).execute();
        DynamicStoreIdEvent store = events.await(DynamicStoreIdEvent.class);
        assertEquals(Constants.Result.FAILURE, store.getResult());
        DynamicStoreDTO fallback = store.getDto();
        assertEquals("" + DeviceUtils.getMaxMsisdnLength(context), fallback.getMSISDN_LENGTH());
        assertNull(fallback.getStoreId());

        AppConfigRequest.newRequest().build(context).execute();
        AppConfigEvent config = events.await(AppConfigEvent.class);
        assertEquals(Constants.Result.FAILURE, config.getResult());
        assertNull(config.getDto());
    }
}
