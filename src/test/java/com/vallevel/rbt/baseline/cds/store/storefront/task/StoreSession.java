package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/**
 * Test support for the store jobs: the backend stand-in with the app's hosts pointed at it, a
 * number signed in through the app's own token request, and a listener on the app's EventBus.
 */
public final class StoreSession {

    private StoreSession() {
    }

    /** Starts the stand-in on a free port and points every host of the app's settings at it. */
    public static Backend startBackend() throws IOException {
        Backend backend = Backend.start(0);
        String url = backend.baseUrl();
        Configuration.setEndPointCatalog(url);
        Configuration.setEndPointStore(url);
        Configuration.setAuthenticationAPI(url);
        Configuration.setPush_notification_host(url);
        Configuration.setNetworkUtilityHost(url);
        return backend;
    }

    /** Signs the number in as the app does when its token has expired (AuthenticationTokenRequestSync). */
    public static void signIn(String msisdn) {
        Context app = RuntimeEnvironment.getApplication();
        UserSettingsDataSource.getInstance(app).updateSettings(new UserSettings("MSISDN", msisdn));
        AuthenticationToken token = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn)
                .storeId(Integer.toString(Configuration.getStorefrontID())).build(app).executeSync();
        assertNotNull("no token for " + msisdn, token.getToken());
        BaselineApp.setAuthToken(token);
    }

    /** Runs the main looper (where Retrofit answers arrive) for a while. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** A request's callback answer, waited for while the main looper runs. */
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

        /** The data of a successful answer (waiting up to 10 s); fails on an error answer. */
        public T await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            if (!done) {
                fail("no answer within 10 s");
            }
            if (error != null) {
                fail("failed: " + error.getCode() + " " + error.getSubCode() + " " + error.getSummary());
            }
            return data;
        }
    }

    /** Everything posted on the app's EventBus while listening. */
    public static final class Events {
        private final List<Object> seen = new CopyOnWriteArrayList<>();

        public static Events listen() {
            Events events = new Events();
            EventBus.getDefault().register(events);
            return events;
        }

        @Subscribe
        public void onEvent(Object event) {
            seen.add(event);
        }

        /** The first event of this type not yet taken, waiting up to 10 s while the main looper runs. */
        public <T> T await(Class<T> type) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                for (Iterator<Object> it = seen.iterator(); it.hasNext(); ) {
                    Object event = it.next();
                    if (type.isInstance(event)) {
                        seen.remove(event);
                        return type.cast(event);
                    }
                }
                Thread.sleep(20);
            }
            fail("no " + type.getSimpleName() + " within 10 s; seen: " + seen);
            return null;
        }

        public void stop() {
            EventBus.getDefault().unregister(this);
        }
    }
}
