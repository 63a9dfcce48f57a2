package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.DynamicStoreDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ListOfUserSubscriptionEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DynamicStoreIdEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * The requests SplashActivity sends at start: the dynamic store, the app config it applies, and for a
 * registered user the token and the subscription.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRequestsTest {

    private Backend backend;
    private Context context;
    private final Events events = new Events();

    @Before
    public void setUp() throws Exception {
        backend = Backend.start(0);
        String url = backend.baseUrl();
        Configuration.setEndPointCatalog(url);
        Configuration.setEndPointStore(url);
        Configuration.setAuthenticationAPI(url);
        Configuration.setPush_notification_host(url);
        Configuration.setNetworkUtilityHost(url);
        context = RuntimeEnvironment.getApplication();
        forgetEarlierTests();
        UserSettingsDataSource.clearAllUserSetting(context);
        BaselineApp.getInstance().setContext(context); // as SplashActivity does before the config arrives
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        backend.stop();
        forgetSettingsDatabase();
    }

    @Test
    public void theDynamicStoreIsKeptAndTheAppConfigItLeadsToIsApplied() throws Exception {
        Configuration.setStorefrontID(1);
        GetDynamicStoreIdRequest.newRequest().msisdn("").build(context).execute();
        DynamicStoreIdEvent store = await(DynamicStoreIdEvent.class);
        assertEquals(Constants.Result.SUCCESS, store.getResult());
        assertEquals("" + DeviceUtils.getMaxMsisdnLength(context), store.getDto().getMSISDN_LENGTH());

        BaselineApp.getInstance().setDynamicStore(store.getDto());
        assertEquals(138, Configuration.getStorefrontID());
        assertTrue("the next start finds the store", DeviceUtils.isDynamicStoreIdExisting(context));

        AppConfigRequest.newRequest().build(context).execute();
        AppConfigEvent config = await(AppConfigEvent.class);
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
        AuthenticationTokenEvent signedIn = await(AuthenticationTokenEvent.class);
        assertEquals(Constants.Result.SUCCESS, signedIn.getResult());
        // kept as SplashActivity keeps it
        UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("token", signedIn.getDto().getToken()));

        GetUserSubscriptionsRequest.newRequest().msisdn("9876543210").storeId(Configuration.getStorefrontID())
                .build(context).execute();
        ListOfUserSubscriptionEvent subscriptions = await(ListOfUserSubscriptionEvent.class);
        assertEquals(Constants.Result.SUCCESS, subscriptions.getResult());
        assertEquals(1, subscriptions.getList().size());

        // no number to sign in with: SplashActivity falls back to registration
        AuthenticationTokenRequest.newRequest().msisdn("").storeId("" + Configuration.getStorefrontID())
                .build(context).execute();
        assertEquals(Constants.Result.FAILURE, await(AuthenticationTokenEvent.class).getResult());
    }

    @Test
    public void withTheBackendDownBothStartRequestsReportAFailure() throws Exception {
        backend.stop();
        GetDynamicStoreIdRequest.newRequest().msisdn("").build(context).execute();
        DynamicStoreIdEvent store = await(DynamicStoreIdEvent.class);
        assertEquals(Constants.Result.FAILURE, store.getResult());
        DynamicStoreDTO fallback = store.getDto();
        assertEquals("" + DeviceUtils.getMaxMsisdnLength(context), fallback.getMSISDN_LENGTH());
        assertNull(fallback.getStoreId());

        AppConfigRequest.newRequest().build(context).execute();
        AppConfigEvent config = await(AppConfigEvent.class);
        assertEquals(Constants.Result.FAILURE, config.getResult());
        assertNull(config.getDto());
    }

    private <T> T await(Class<T> type) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            for (Object e : events.got) {
                if (type.isInstance(e)) {
                    events.got.remove(e);
                    return type.cast(e);
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + type.getSimpleName() + " within 10 s");
    }

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEvent(DynamicStoreIdEvent event) {
            got.add(event);
        }

        @Subscribe
        public void onEvent(AppConfigEvent event) {
            got.add(event);
        }

        @Subscribe
        public void onEvent(AuthenticationTokenEvent event) {
            got.add(event);
        }

        @Subscribe
        public void onEvent(ListOfUserSubscriptionEvent event) {
            got.add(event);
        }
    }

    /**
     * Process-wide state earlier tests in this JVM leave behind: their screens and Application
     * objects stay registered on the bus (and would answer this test's events), and the settings
     * database singletons keep pointing at their files.
     */
    @SuppressWarnings("unchecked")
    static void forgetEarlierTests() throws Exception {
        Field subscribersField = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribersField.setAccessible(true);
        Map<Object, ?> subscribers = (Map<Object, ?>) subscribersField.get(EventBus.getDefault());
        for (Object subscriber : new ArrayList<>(subscribers.keySet())) {
            if (subscriber instanceof android.app.Activity || subscriber instanceof android.support.v4.app.Fragment
                    || (subscriber instanceof BaselineApp && subscriber != BaselineApp.getInstance())) {
                EventBus.getDefault().unregister(subscriber);
            }
        }
        forgetSettingsDatabase();
    }

    static void forgetSettingsDatabase() throws Exception {
        UserSettingsDataSource.dataSource = null;
        Field manager = DatabaseManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }
}
