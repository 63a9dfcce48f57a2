package com.vallevel.rbt.baseline.io;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.chart.ChartDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetOTPRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.ValidateOTPRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import backend.Backend;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Test plumbing shared by the tests that drive the app's requests against the backend stand-in:
 * the app pointed at it, the main looper run until an answer arrives, the events the app posts,
 * and a sign-in as the OTP screen does it.
 */
public final class StandIn {

    public static final long WAIT_MILLIS = 10000;

    private StandIn() {
    }

    /** Starts a stand-in on a free port and points every host the app's settings name at it. */
    public static Backend start() throws IOException {
        Backend backend = Backend.start(0);
        useBackend(backend);
        useOperatorSim();
        return backend;
    }

    /** The host's phone holds a SIM of the operator that the app's settings name, as a user's phone does. */
    public static void useOperatorSim() {
        useSim(Configuration.getSupportedSimOperator());
    }

    /** The host's phone holds a ready SIM with this operator code (MCC and MNC). */
    public static void useSim(String simOperator) {
        TelephonyManager telephony = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setSimOperator(simOperator);
        shadowOf(telephony).setNetworkOperator(simOperator);
    }

    /** Points every host the app's settings name at the stand-in. */
    public static void useBackend(Backend backend) {
        String url = backend.baseUrl();
        Configuration.setEndPointCatalog(url);
        Configuration.setEndPointStore(url);
        Configuration.setAuthenticationAPI(url);
        Configuration.setPush_notification_host(url);
        Configuration.setNetworkUtilityHost(url);
        Configuration.setFeedback_host(url);
        Configuration.setEnd_point_Ad_ID(url);
        try {
            // the bookmark host has no setter: only the settings file names it
            Field bookmarkHost = Configuration.class.getDeclaredField("bookmark_end_point");
            bookmarkHost.setAccessible(true);
            bookmarkHost.set(null, url);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    public interface Condition {
        boolean met();
    }

    /** Runs the main looper (where Retrofit delivers its answers) until the condition holds. */
    public static void runUntil(Condition condition) {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.met()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the app within " + WAIT_MILLIS + " ms");
            }
            step();
        }
    }

    /** Runs the main looper for a while, for answers nobody waits on by name. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until a callback has added its answer to the list; returns the first one. */
    public static <T> T first(final List<T> answers) {
        runUntil(new Condition() {
            @Override
            public boolean met() {
                return !answers.isEmpty();
            }
        });
        return answers.get(0);
    }

    /** Waits for a value handed to a callback. */
    public static <T> T await(final AtomicReference<T> value) {
        runUntil(new Condition() {
            @Override
            public boolean met() {
                return value.get() != null;
            }
        });
        return value.get();
    }

    /** A request's callback answer: await() gives the data of a success and fails on an error. */
    public static final class Answer<T> implements BaseLineAPICallBack<T> {
        private volatile boolean done;
        private volatile T data;
        private volatile ErrorResponse error;

        @Override
        public void success(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void failed(ErrorResponse error) {
            this.error = error;
            done = true;
        }

        public T await() {
            runUntil(new Condition() {
                @Override
                public boolean met() {
                    return done;
                }
            });
            if (error != null) {
                throw new AssertionError("failed: " + error.getCode() + " " + error.getSubCode() + " " + error.getSummary());
            }
            return data;
        }
    }

    /** Records every event posted on the app's default EventBus while registered. */
    public static final class Events {
        private final List<Object> posted = new CopyOnWriteArrayList<>();

        public Events register() {
            EventBus.getDefault().register(this);
            return this;
        }

        public void unregister() {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }

        @Subscribe
        public void onEvent(Object event) {
            posted.add(event);
        }

        /** The first event of this type not yet taken (nor cleared), waiting for it; taking it. */
        public <T> T await(final Class<T> type) {
            runUntil(new Condition() {
                @Override
                public boolean met() {
                    return first(type) != null;
                }
            });
            T event = first(type);
            posted.remove(event);
            return event;
        }

        public void clear() {
            posted.clear();
        }

        private <T> T first(Class<T> type) {
            for (Object event : posted) {
                if (type.isInstance(event)) {
                    return type.cast(event);
                }
            }
            return null;
        }
    }

    /**
     * Signs the number in through the app's own OTP requests and keeps the token as the OTP
     * screen does (in memory and in the user settings, with the number).
     */
    public static void signIn(final Backend backend, final String msisdn) {
        Events events = new Events().register();
        try {
            GetOTPRequest.newRequest().msisdn(msisdn).build(context()).execute();
            runUntil(new Condition() {
                @Override
                public boolean met() {
                    return backend.otpFor(msisdn) != null;
                }
            });
            ValidateOTPRequest.newRequest().msisdn(msisdn).otp(backend.otpFor(msisdn))
                    .validationType(Constants.OTP_Type.MANUAL_OTP).build(context()).execute();
            ValidateOTPEvent event = events.await(ValidateOTPEvent.class);
            if (event.getResult() != Constants.Result.SUCCESS || event.getDto() == null) {
                throw new AssertionError("sign-in refused: " + event.getErrorResponse());
            }
            BaselineApp.setAuthToken(event.getDto());
            UserSettingsDataSource settings = UserSettingsDataSource.getInstance(context());
            settings.updateSettings(new UserSettings("token", event.getDto().getToken()));
            settings.updateSettings(new UserSettings("MSISDN", msisdn));
            // the store's user id, as the registration screens keep it (USER_ID)
            if (!settings.getUserInfoRequestSplash(event.getDto().getToken(), context())) {
                throw new AssertionError("the signed-in user could not be loaded");
            }
        } finally {
            events.unregister();
        }
    }

    /**
     * Forgets the in-memory token, which outlives the test (a static of BaselineApp) and would
     * otherwise be sent to the next test's stand-in.
     */
    public static void signOut() {
        BaselineApp.setAuthToken(null);
    }

    /**
     * Points the app's token host at a loopback socket that takes one token request and holds it
     * unanswered until the main looper has run a task posted meanwhile (3 s at most), then closes
     * it, so the token request fails. The answer: whether the main looper ran meanwhile.
     */
    public static AtomicBoolean heldTokenHost() throws IOException {
        final ServerSocket host = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        Configuration.setAuthenticationAPI("http://127.0.0.1:" + host.getLocalPort());
        final AtomicBoolean mainRan = new AtomicBoolean();
        new Thread(() -> {
            try (ServerSocket closing = host; Socket held = host.accept()) {
                CountDownLatch ran = new CountDownLatch(1);
                new Handler(Looper.getMainLooper()).post(ran::countDown);
                mainRan.set(ran.await(3, TimeUnit.SECONDS));
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        }).start();
        return mainRan;
    }

    /** The tunes of a catalog chart, as the chart screens receive them. */
    public static List<RingbackDTO> chartTunes(String chartId) {
        final AtomicReference<ChartDTO> chart = new AtomicReference<>();
        GetChartRequest.newRequest().groupName(chartId).offset(0).max(20)
                .chartLoadListener(new GetChartRequest.ChartLoadedListener() {
                    @Override
                    public void onChartLoadSuccess(ChartDTO dto) {
                        chart.set(dto);
                    }

                    @Override
                    public void onChartLoadError(ErrorResponse errorResponse, String message) {
                        throw new AssertionError("chart " + errorResponse + ": " + message);
                    }
                }).build(context()).execute();
        return await(chart).getItems();
    }

    /**
     * Process-wide state earlier tests in this JVM leave behind: their screens and Application
     * objects stay registered on the bus (and would answer this test's events), and the settings
     * database singletons keep pointing at their files.
     */
    @SuppressWarnings("unchecked")
    public static void forgetEarlierTests() throws Exception {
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

    /** Drops the settings database singletons, so the next use opens this test's database. */
    public static void forgetSettingsDatabase() throws Exception {
        UserSettingsDataSource.dataSource = null;
        Field manager = DatabaseManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }
}
