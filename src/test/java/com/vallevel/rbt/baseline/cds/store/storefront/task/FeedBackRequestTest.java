package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallevel.rbt.baseline.Database.catalog.dto.FeedbackOptionsDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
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
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import backend.Backend;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** The send-feedback screen's two requests: the option list, then the feedback itself. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackRequestTest {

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
        Configuration.setFeedback_host(url);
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
    public void theOptionsAreListedAndAFeedbackSentBeforeSignInIsReceived() throws Exception {
        final List<Object> options = new ArrayList<>();
        new GetFeedbackOptionsRequest(context, new BaseLineAPICallBack<FeedbackOptionsDTO>() {
            @Override
            public void success(FeedbackOptionsDTO dto) {
                for (FeedbackOptionsDTO.FeedbackData item : dto.getFeedbackList()) {
                    options.add(item.getText());
                }
            }

            @Override
            public void failed(ErrorResponse error) {
                options.add(error.getCode());
            }
        }).execute();
        runUntil(options);
        assertEquals(Arrays.<Object>asList("Tune not playing", "Charged wrongly", "Suggestion", "Other"), options);

        new FeedBackRequest.FeedBackRequestBuilder().feedback(feedback("Suggestion : more devotional tunes"))
                .build(context).execute();
        FeedBackEvent sent = await();
        assertEquals(Constants.Result.SUCCESS, sent.getResult());
    }

    @Test
    public void whenTheBackendCannotBeReachedBothRequestsFailWithTheirError() throws Exception {
        backend.stop();
        final List<Object> options = new ArrayList<>();
        new GetFeedbackOptionsRequest(context, new BaseLineAPICallBack<FeedbackOptionsDTO>() {
            @Override
            public void success(FeedbackOptionsDTO dto) {
                options.add(dto);
            }

            @Override
            public void failed(ErrorResponse error) {
                options.add(error.getCode());
            }
        }).execute();
        runUntil(options);
        assertEquals(ErrorCode.NETWORK_TIMEOUT, options.get(0));

        new FeedBackRequest.FeedBackRequestBuilder().feedback(feedback("Other : the app does not start"))
                .build(context).execute();
        FeedBackEvent failed = await();
        assertEquals(Constants.Result.FAILURE, failed.getResult());
        assertEquals(ApiKey.SEND_FEEDBACK_API, failed.getErrorResponse().getApiKey());
    }

    /** The body SendFeedBackActivity builds from its form. */
    private static FeedBackRequestDTO feedback(String message) {
        FeedBackRequestDTO dto = new FeedBackRequestDTO();
        dto.setName("Asha");
        dto.setEmail("asha@example.com");
        dto.setMsisdn("9876543210");
        dto.setMessage(message);
        dto.setApp_version("1.0");
        dto.setOs_version("Android 15");
        dto.setCategory("default");
        dto.setOem("robolectric");
        dto.setModel("robolectric");
        return dto;
    }

    private FeedBackEvent await() throws InterruptedException {
        runUntil(events.got);
        return (FeedBackEvent) events.got.get(0);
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
        public void onEvent(FeedBackEvent event) {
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
