package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * The requests SplashActivity sends at start: the dynamic store, the app config it applies, and for a
 * registered user the token and the subscription.
 */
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
    public void theDynamicStoreIsKeptAndTheAppConfigItLeadsToIsApplied() throws Exception {
        Configuration.setStorefrontID(1);
        GetDynamicStoreIdRequest.newRequest().msisdn("").build(context).execute();
        DynamicStoreIdEvent store = events.await(DynamicStoreIdEvent.class);
        assertEquals(Constants.Result.SUCCESS, store.getResult());
        assertEquals("" + DeviceUtils.getMaxMsisdnLength(context), store.getDto().getMSISDN_LENGTH());

        BaselineApp.getInstance().setDynamicStore(store.getDto());
        assertEquals(138, Configuration.getStorefrontID());
        assertTrue("the next start finds the store", DeviceUtils.isDynamicStoreIdExisting(context));

        AppConfigRequest.newRequest().build(context).execute();
        AppConfigEvent config = events.await(AppConfigEvent.class);
        assertEquals(Constants.Result.SUCCESS, config.getResult());
        BaselineApp.getInstance().applyAppConfig(config.getDto().getAppConfigurationDTO());

        assertEquals(4, BaselineApp.getInstance().getAppConfig().getRegistrationDTO().getOTPLengthNewInteger());
        assertEquals("hi", BaselineApp.getLanguages().get("Hindi").getLanguageCode());
        assertEquals("genres", BaselineApp.getLanguages().get("Hindi").getLanguageChartGroup());
    }

    @Test
    public void aRegisteredUsersStartSignsInByNumberAndLoadsTheSubscriptionAndAnUnknownNumberIsRefused() throws Exception {
        AuthenticationTokenRequest.newRequest().msisdn("9876543210").storeId("" + Configuration.getStorefrontID())
                .build(context).execute();
        AuthenticationTokenEvent signedIn = events.await(AuthenticationTokenEvent.class);
        assertEquals(Constants.Result.SUCCESS, signedIn.getResult());
        // kept as SplashActivity keeps it
        UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("token", signedIn.getDto().getToken()));

        GetUserSubscriptionsRequest.newRequest().msisdn("9876543210").storeId(Configuration.getStorefrontID())
                .build(context).execute();
        ListOfUserSubscriptionEvent subscriptions = events.await(ListOfUserSubscriptionEvent.class);
        assertEquals(Constants.Result.SUCCESS, subscriptions.getResult());
        assertEquals(1, subscriptions.getList().size());

        // no number to sign in with: SplashActivity falls back to registration
        AuthenticationTokenRequest.newRequest().msisdn("").storeId("" + Configuration.getStorefrontID())
                .build(context).execute();
        assertEquals(Constants.Result.FAILURE, events.await(AuthenticationTokenEvent.class).getResult());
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
