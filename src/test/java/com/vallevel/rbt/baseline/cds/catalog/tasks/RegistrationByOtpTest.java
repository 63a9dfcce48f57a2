package com.vallevel.rbt.baseline.cds.catalog.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PreRBTRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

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

/** Registration by one-time code, as the OTP screens run it: ask, validate, keep the token. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationByOtpTest {

    private static final String MSISDN = "9876543210";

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
        BaselineApp.setAuthToken(null);
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(events);
        backend.stop();
        forgetSettingsDatabase();
    }

    @Test
    public void theCodeSentToANumberValidatesToATokenThatOpensTheUsersSession() throws Exception {
        GetOTPRequest.newRequest().msisdn(MSISDN).build(context).execute();
        OTPEvent sent = await(OTPEvent.class);
        assertEquals(Constants.Result.SUCCESS, sent.getResult());

        String code = backend.otpFor(MSISDN);
        assertNotNull("the stand-in generated a code", code);
        ValidateOTPRequest.newRequest().msisdn(MSISDN).otp(code)
                .validationType(Constants.OTP_Type.MANUAL_OTP).build(context).execute();
        ValidateOTPEvent validated = await(ValidateOTPEvent.class);
        assertEquals(Constants.Result.SUCCESS, validated.getResult());
        assertEquals(Constants.OTP_Type.MANUAL_OTP, validated.getType());
        String token = validated.getDto().getToken();
        assertNotNull(token);

        // kept as OTPFragment keeps it; the store's session requests read it back from there
        UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("token", token));
        final List<Object> answer = new ArrayList<>();
        PreRBTRequest.newRequest().PreRBTEnabled(true).callback(new BaseLineAPICallBack<PreRBTResponseDTO>() {
            @Override
            public void success(PreRBTResponseDTO result) {
                answer.add("ok");
            }

            @Override
            public void failed(ErrorResponse errorResponse) {
                answer.add(errorResponse.getCode());
            }
        }).build(context).execute();
        runUntil(answer);
        assertEquals("ok", answer.get(0));
    }

    @Test
    public void aWrongCodeIsAnInvalidPinAndTheThirdOneEndsTheAttempts() throws Exception {
        GetOTPRequest.newRequest().msisdn(MSISDN).build(context).execute();
        await(OTPEvent.class);
        String wrong = backend.otpFor(MSISDN).equals("0000") ? "1111" : "0000";

        ValidateOTPEvent failed = validate(wrong);
        assertEquals(Constants.Result.FAILURE, failed.getResult());
        // OTPFragment shows the message for this code and leaves the resend link
        assertEquals(ErrorCode.INVALID_PIN, failed.getFailureType());
        assertNull(failed.getDto());

        validate(wrong);
        ValidateOTPEvent last = validate(wrong);
        assertEquals(Constants.Result.FAILURE, last.getResult());
        assertEquals(ErrorCode.MAX_ATTEMPTS_REACHED, last.getFailureType());
        assertNull("the code is spent", backend.otpFor(MSISDN));
    }

    private ValidateOTPEvent validate(String code) throws InterruptedException {
        events.got.clear();
        ValidateOTPRequest.newRequest().msisdn(MSISDN).otp(code)
                .validationType(Constants.OTP_Type.MANUAL_OTP).build(context).execute();
        return await(ValidateOTPEvent.class);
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

    public static class Events {
        final List<Object> got = new ArrayList<>();

        @Subscribe
        public void onEvent(OTPEvent event) {
            got.add(event);
        }

        @Subscribe
        public void onEvent(ValidateOTPEvent event) {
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
