package com.vallevel.rbt.baseline.cds.catalog.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** Registration by one-time code, as the OTP screen runs it: a wrong code is refused as such. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationByOtpTest {

    private static final String MSISDN = "9876543210";

    @Test
    public void aWrongCodeIsAnInvalidPin() throws Exception {
        Backend backend = StandIn.start();
        Context context = StandIn.context();
        StandIn.forgetEarlierTests();
        UserSettingsDataSource.clearAllUserSetting(context);
        StandIn.Events events = new StandIn.Events().register();
        try {
            GetOTPRequest.newRequest().msisdn(MSISDN).build(context).execute();
            events.await(OTPEvent.class);
            String wrong = backend.otpFor(MSISDN).equals("0000") ? "1111" : "0000";
            ValidateOTPRequest.newRequest().msisdn(MSISDN).otp(wrong)
                    .validationType(Constants.OTP_Type.MANUAL_OTP).build(context).execute();

            ValidateOTPEvent failed = events.await(ValidateOTPEvent.class);
            assertEquals(Constants.Result.FAILURE, failed.getResult());
            // OTPFragment shows the message for this code and leaves the resend link
            assertEquals(ErrorCode.INVALID_PIN, failed.getFailureType());
            assertNull(failed.getDto());
        } finally {
            events.unregister();
            backend.stop();
            StandIn.forgetSettingsDatabase();
        }
    }
}
