package com.vallevel.rbt.baseline.userdefinedshuffle.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.DatabaseManager;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;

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

import backend.Backend;

/**
 * The shuffle switch on the notification settings screen with a stored token the store no longer
 * knows: UserDefinedShuffleRequest signs in again for the stored number and resends the switch.
 */
@RunWith(RobolectricTestRunner.class)
public class UserDefinedShuffleTokenRenewalTest {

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
        forgetSettingsDatabase();
        UserSettingsDataSource.clearAllUserSetting(context);
        BaselineApp.setAuthToken(null);
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        forgetSettingsDatabase();
    }

    @Test
    public void anExpiredTokenIsRenewedForTheStoredNumberAndTheSwitchSentAgain() throws Exception {
        UserSettingsDataSource settings = UserSettingsDataSource.getInstance(context);
        settings.updateSettings(new UserSettings("MSISDN", MSISDN));
        settings.updateSettings(new UserSettings("token", "expired-token"));

        final List<Object> answer = new ArrayList<>();
        UserDefinedShuffleRequest.builder().enabled(true).callback(new BaseLineAPICallBack<UdsStatusResponse>() {
            @Override
            public void success(UdsStatusResponse data) {
                answer.add(data.getStatus());
            }

            @Override
            public void failed(ErrorResponse error) {
                answer.add(error.getCode());
            }
        }).build(context).execute();
        long end = System.currentTimeMillis() + 10000;
        while (answer.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }

        assertEquals("true", answer.get(0));
        assertNotEquals("the new token is kept", "expired-token", settings.getUserSettings("token").getValue());
    }

    private static void forgetSettingsDatabase() throws Exception {
        UserSettingsDataSource.dataSource = null;
        Field manager = DatabaseManager.class.getDeclaredField("sInstance");
        manager.setAccessible(true);
        manager.set(null, null);
    }
}
