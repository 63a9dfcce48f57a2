package com.vallevel.rbt.baseline.cds.catalog.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.PreRBTResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.PreRBTRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** Registration by one-time code, as the OTP screens run it: ask, validate, keep the token. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationByOtpTest {

    private static final String MSISDN = "9876543210";

    private Backend backend;
    private Context context;
    private final StandIn.Events events = new StandIn.Events();

    @Before
    public void setUp() throws Exception {
        backend = StandIn.start();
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
    public void theCodeSentToANumberValidatesToATokenThatOpensTheUsersSession() throws Exception {
        GetOTPRequest.newRequest().msisdn(MSISDN).build(context).execute();
        OTPEvent sent = events.await(OTPEvent.class);
        assertEquals(Constants.Result.SUCCESS, sent.getResult());

        String code = backend.otpFor(MSISDN);
        assertNotNull("the stand-in generated a code", code);
        ValidateOTPRequest.newRequest().msisdn(MSISDN).otp(code)
                .validationType(Constants.OTP_Type.MANUAL_OTP).build(context).execute();
        ValidateOTPEvent validated = events.await(ValidateOTPEvent.class);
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
        assertEquals("ok", StandIn.first(answer));
    }

    @Test
    public void aWrongCodeIsAnInvalidPinAndTheThirdOneEndsTheAttempts() throws Exception {
        GetOTPRequest.newRequest().msisdn(MSISDN).build(context).execute();
        events.await(OTPEvent.class);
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

    private ValidateOTPEvent validate(String code) {
        events.clear();
        ValidateOTPRequest.newRequest().msisdn(MSISDN).otp(code)
                .validationType(Constants.OTP_Type.MANUAL_OTP).build(context).execute();
        return events.await(ValidateOTPEvent.class);
    }
}
