package com.vallevel.rbt.baseline.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetChartRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ChartEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AppConfigRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.GetUserSubscriptionsRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AppConfigEvent;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.OkHttpProvider;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** The language the app picks for a new user is the one its catalog requests send (the user's pick: LanguageChoiceTest). */
@RunWith(RobolectricTestRunner.class)
public class SelectLanguageActivityTest {

    private Backend backend;
    private Context context;
    private final StandIn.Events events = new StandIn.Events();
    private final List<String> sentUrls = Collections.synchronizedList(new ArrayList<String>());
    private final Interceptor recorder = new Interceptor() {
        @Override
        public com.squareup.okhttp.Response intercept(Chain chain) throws java.io.IOException {
            sentUrls.add(chain.request().urlString());
            return chain.proceed(chain.request());
        }
    };

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        context = StandIn.context();
        StandIn.forgetEarlierTests();
        UserSettingsDataSource.clearAllUserSetting(context);
        BaselineApp.getInstance().setContext(context); // as SplashActivity does before the config arrives
        events.register();
        OkHttpProvider.getInstanceForCatalog().interceptors().add(recorder);

        // the languages come from the app config, as at start
        AppConfigRequest.newRequest().build(context).execute();
        BaselineApp.getInstance().applyAppConfig(events.await(AppConfigEvent.class).getDto().getAppConfigurationDTO());
    }

    @After
    public void tearDown() throws Exception {
        OkHttpProvider.getInstanceForCatalog().interceptors().remove(recorder);
        events.unregister();
        backend.stop();
        StandIn.forgetSettingsDatabase();
    }

    @Test
    public void aNewUsersLanguageFollowsTheSubscriptionAndIsNotSentWhenLanguageChoiceIsOff() throws Exception {
        Subscription subscription = subscriptionOf("9876543210");
        BaselineApp.getInstance().applyDefaultLanguage(subscription);
        assertEquals("English", UserSettingsDataSource.getInstance(context).getUserSettings("APP CONTENT_LANGUAGE_DISPLAY_NAME").getValue());
        assertTrue(chartRequestUrl().contains("language=en"));

        UserSettingsDataSource.clearAllUserSetting(context);
        BaselineApp.getInstance().getAppFeatures().get("MainApp").put("ContentLanguageSelection", "false");
        try {
            BaselineApp.getInstance().applyDefaultLanguage(subscription);
            assertEquals("home", UserSettingsDataSource.getInstance(context).getUserSettings("APP_CONTENT_LANGUAGE_CHART_GROUP").getValue());
            assertFalse(chartRequestUrl().contains("language="));
        } finally {
            BaselineApp.getInstance().getAppFeatures().get("MainApp").put("ContentLanguageSelection", "true");
        }
    }

    /** The subscription OTPFragment hands to applyDefaultLanguage for a newly registered user. */
    private Subscription subscriptionOf(String msisdn) {
        final List<Object> answer = new ArrayList<>();
        GetUserSubscriptionsRequest.newRequest().msisdn(msisdn).storeId(Configuration.getStorefrontID())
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

    /** Sends the home tab's chart request as the music tab does and returns the URL that went out. */
    private String chartRequestUrl() {
        sentUrls.clear();
        GetChartRequest.newRequest().groupName("home").offset(0).max(10).build(context).execute();
        events.await(ChartEvent.class);
        events.clear();
        for (String url : sentUrls) {
            if (url.contains("/chart/home")) {
                return url;
            }
        }
        throw new AssertionError("no chart request went out: " + sentUrls);
    }
}
