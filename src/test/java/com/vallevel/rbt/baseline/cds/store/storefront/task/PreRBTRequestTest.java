package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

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
        backend = StandIn.start();
        context = StandIn.context();
        StandIn.forgetEarlierTests();
        UserSettingsDataSource.clearAllUserSetting(context);
        StandIn.signOut();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        StandIn.forgetSettingsDatabase();
    }

    @Test
    public void switchingThePromptOffIsWhatTheSubscriptionThenSays() throws Exception {
        // a registered user: the token request keeps the token in the user settings
        AuthenticationTokenRequestSync.newRequest().msisdn(MSISDN).storeId("" + Configuration.getStorefrontID())
                .build(context).executeSync();
        UserSettingsDataSource.getInstance(context).updateSettings(new UserSettings("MSISDN", MSISDN));

        assertEquals("ok", switchPrompt(false));
        BaselineApp.getInstance().setSubscription(subscription());
        assertTrue(DeviceUtils.isPreRbtPromptDisabled());
    }

    /** What NotificationSettings sends on a tap of the switch; "ok" or the error code it gets back. */
    private Object switchPrompt(boolean enabled) {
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
        return StandIn.first(answer);
    }

    private Subscription subscription() {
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
        return (Subscription) StandIn.first(answer);
    }
}
