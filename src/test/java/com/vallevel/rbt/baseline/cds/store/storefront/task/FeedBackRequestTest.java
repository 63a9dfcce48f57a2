package com.vallevel.rbt.baseline.cds.store.storefront.task;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.FeedbackOptionsDTO;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.FeedBackRequestDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.FeedBackEvent;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

/** The send-feedback screen's two requests: the option list, then the feedback itself. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackRequestTest {

    private Backend backend;
    private Context context;
    private final StandIn.Events events = new StandIn.Events();

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
        Configuration.setFeedback_host(backend.baseUrl());
        context = StandIn.context();
        StandIn.forgetEarlierTests();
        UserSettingsDataSource.clearAllUserSetting(context);
        StandIn.signOut();
        events.register();
    }

    @After
    public void tearDown() throws Exception {
        events.unregister();
        backend.stop();
        StandIn.forgetSettingsDatabase();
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
        StandIn.first(options);
        assertEquals(Arrays.<Object>asList("Tune not playing", "Charged wrongly", "Suggestion", "Other"), options);

        new FeedBackRequest.FeedBackRequestBuilder().feedback(feedback("Suggestion : more devotional tunes"))
                .build(context).execute();
        FeedBackEvent sent = events.await(FeedBackEvent.class);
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
        assertEquals(ErrorCode.NETWORK_TIMEOUT, StandIn.first(options));

        new FeedBackRequest.FeedBackRequestBuilder().feedback(feedback("Other : the app does not start"))
                .build(context).execute();
        FeedBackEvent failed = events.await(FeedBackEvent.class);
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
}
