package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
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

/**
 * The notification settings screen's pre-RBT prompt switch: PreRBTRequest, then the subscription the
 * screen (and DeviceUtils.isPreRbtPromptDisabled) reads the prompt state from.
 */
@RunWith(RobolectricTestRunner.class)
public class PreRBTRequestTest {

    private static final String MSISDN = "9876543210";

    private Backend backend;
    private Context context;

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
        BaselineApp.setAuthToken(null);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        forgetSettingsDatabase();
    }

    @Test
    public void switchingThePromptOffAndOnIsWhatTheSubscriptionThenSays() throws Exception {
        // a registered user: the token request keeps the token in the user settings
        AuthenticationTokenRequestSync.newRequest().msisdn(MSISDN).storeId("" + Configuration.getStorefrontID())
                .build(context).executeSync();
        UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("MSISDN", MSISDN));

        assertEquals("ok", switchPrompt(false));
        BaselineApp.getInstance().setSubscription(subscription());
        assertTrue(DeviceUtils.isPreRbtPromptDisabled());

        assertEquals("ok", switchPrompt(true));
        BaselineApp.getInstance().setSubscription(subscription());
        assertFalse(DeviceUtils.isPreRbtPromptDisabled());
    }

    @Test
    public void withoutASignedInUserTheSwitchIsRefusedAsAnExpiredSession() throws Exception {
        assertEquals(ErrorCode.AUTHENTICATION_TOKEN_EXPIRED, switchPrompt(false));
    }

    /** What NotificationSettings sends on a tap of the switch; "ok" or the error code it gets back. */
    private Object switchPrompt(boolean enabled) throws InterruptedException {
        final List<Object> answer = new ArrayList<>();
        PreRBTRequest.newRequest().PreRBTEnabled(enabled).callback(new BaseLineAPICallBack<PreRBTResponseDTO>() {
            @Override
            public void success(PreRBTResponseDTO data) {
                answer.add("ok");
            }

            @Override
            public void failed(ErrorResponse error) {
                answer.add(error.getCode());
            }
        }).build(DeviceUtils.appContext).execute();
        runUntil(answer);
        return answer.get(0);
    }

    private Subscription subscription() throws InterruptedException {
        final List<Object> answer = new ArrayList<>();
        GetUserSubscriptionsRequest.newRequest().msisdn(MSISDN).storeId(Configuration.getStorefrontID())
                .baselineAPICallback(new BaseLineAPICallBack<List<Subscription>>() {
                    @Override
                    public void success(List<Subscription> data) {
                        answer.add(data.get(0));
                    }

                    @Override
                    public void failed(ErrorResponse error) {
                        answer.add(error);
                    }
                }).build(context).execute();
        runUntil(answer);
        return (Subscription) answer.get(0);
    }

    private static void runUntil(List<?> answer) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answer.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        if (answer.isEmpty()) {
            throw new AssertionError("no answer within 10 s");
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
