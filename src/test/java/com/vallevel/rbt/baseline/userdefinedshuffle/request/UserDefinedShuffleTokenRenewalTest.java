package com.vallevel.rbt.baseline.userdefinedshuffle.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
        backend = StandIn.start();
        context = StandIn.context();
        StandIn.forgetSettingsDatabase();
        UserSettingsDataSource.clearAllUserSetting(context);
        StandIn.signOut();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        StandIn.forgetSettingsDatabase();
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

        assertEquals("true", StandIn.first(answer));
        assertNotEquals("the new token is kept", "expired-token", settings.getUserSettings("token").getValue());
    }
}
