/*
 * Asks the store server to generate a one-time password for a mobile number and broadcasts the
 * outcome as an OTPEvent on the default EventBus. AppFeatureFlags picks one of two endpoints. The
 * encrypted one sends a CryptoPayloadDto built by RequestBodyManager from the msisdn. The plain
 * one sends a map whose only key is msisdn. Both paths send the same query options (storefront id,
 * OTP length when registration config exists, and withAppId=true) and turn responses into events
 * the same way. Callers get a builder via newRequest(), set msisdn, then build and execute.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.RegistrationDTO;
import com.vallevel.rbt.baseline.Encryption.CryptoPayloadDto;
import com.vallevel.rbt.baseline.Encryption.RequestBodyManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.OTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetOTPRequest extends BaseStoreRequest {
    /**
     * Package-private and read by both body builders; set once in the constructor.
     */
    String msisdn;
    RequestBodyManager requestBodyManager;
    private Context context;

    public static GetOTPBuilder newRequest() {
        return new GetOTPBuilder();
    }

    public GetOTPRequest(Context context, String msisdn) {

        super(context);
        this.context = context;
        this.msisdn = msisdn;
        // A RequestBodyManager is created per request and used only to build the encrypted body.
        requestBodyManager = new RequestBodyManager();
    }

    /**
     * Plain-path body holding a single entry keyed "msisdn".
     */
    private HashMap<String, String> requestBody() {
        HashMap<String, String> param = new HashMap<>();
        param.put("msisdn", msisdn);
        return param;
    }

    private CryptoPayloadDto requestEncryptedBody() {
        return requestBodyManager.getGenerateOTPEncryptedBody(msisdn);
    }


    @Override
    protected void Validate() {

        // A null or blank msisdn throws NullPointerException out of execute(), so the plain call
        // is never sent.
        if (DeviceUtils.isNullOrBlank(msisdn)) {
            throw new NullPointerException("mobile number can not be null");
        }
    }

    @Override
    public void execute() {
        if (AppFeatureFlags.isEncryptedFlowForRegistrationSupported()) {
            HttpClientService.ImplementationForStore
                    .get(getQueryOptions())
                    .doGenerateOTPEncrypted(
                            Configuration.SERVER_NAME_STORE,
                            Configuration.getVersion(),
                            requestEncryptedBody(), new BaseLineCallBack<String>() {
                                @Override
                                public void success(String s, Response response) {

                                    // Only status 200 counts as success, with the response string
                                    // as payload; any other status that reaches success, such as
                                    // 204, becomes a FAILURE event.
                                    if (response.getStatus() == 200) {
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.SUCCESS, s));
                                    } else {
                                        // A fresh ErrorResponse with code GENERAL is posted here,
                                        // so FAILURE events may carry an ErrorResponse, while the
                                        // failure callback below posts a bare ErrorCode;
                                        // subscribers must handle both payload types.
                                        ErrorResponse errorResponse = new ErrorResponse();
                                        errorResponse.setCode(ErrorCode.GENERAL);
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, errorResponse));
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                    // INVALID_PARAMETER and unrecognised codes are both posted
                                    // unchanged; only GENERAL is swapped for GENERAL_ERROR.
                                    if(errorResponse.getCode() == ErrorCode.INVALID_PARAMETER){
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, errorResponse.getCode()));
                                    }
                                    else if(errorResponse.getCode() == ErrorCode.GENERAL){
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, ErrorCode.GENERAL_ERROR));
                                    }
                                    else{
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, errorResponse.getCode()));
                                    }
                                }
                            }
                    );
        } else {
            // Validate() runs before the plain request is built, so a missing number fails at once
            // with an exception instead of an event.
            Validate();
            HttpClientService.ImplementationForStore
                    .get(getQueryOptions())
                    .doGenerateOTP(
                            Configuration.SERVER_NAME_STORE,
                            Configuration.getVersion(),
                            requestBody(), new BaseLineCallBack<String>() {
                                @Override
                                public void success(String s, Response response) {

                                    // Same status rule as the encrypted branch: 200 posts SUCCESS
                                    // with the body string, and any other status posts FAILURE
                                    // with a GENERAL ErrorResponse.
                                    if (response.getStatus() == 200) {
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.SUCCESS, s));
                                    } else {
                                        ErrorResponse errorResponse = new ErrorResponse();
                                        errorResponse.setCode(ErrorCode.GENERAL);
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, errorResponse));
                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Error events are mapped just as in the encrypted branch; for
                                    // example, a GENERAL code from the server arrives at
                                    // subscribers as GENERAL_ERROR.
                                    ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                    if(errorResponse.getCode() == ErrorCode.INVALID_PARAMETER){
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, errorResponse.getCode()));
                                    }
                                    else if(errorResponse.getCode() == ErrorCode.GENERAL){
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, ErrorCode.GENERAL_ERROR));
                                    }
                                    else{
                                        EventBus.getDefault().post(new OTPEvent(Constants.Result.FAILURE, errorResponse.getCode()));
                                    }
                                }
                            }
                    );
        }

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<>();
        // The storefront id is always the first query option.
        options.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // otp_length is added only when both the app config and its registration section exist;
        // otherwise the server gets no length hint.
        if(BaselineApp.getInstance().getAppConfig() != null && BaselineApp.getInstance().getAppConfig().getRegistrationDTO() !=null){
            RegistrationDTO registrationDTO = BaselineApp.getInstance().getAppConfig().getRegistrationDTO();
            options.add(new QueryOptions("otp_length", registrationDTO.getOTPLengthNewInteger()));
        }
        // withAppId is always sent as the string "true", after the optional OTP length.
        options.add(new QueryOptions("withAppId", "true"));
        return options;
    }

    /**
     * The builder does no validation; checking the msisdn happens in the request itself at execute
     * time.
     */
    public static class GetOTPBuilder extends BaseRequestBuilder {

        String msisdn;

        private GetOTPBuilder self() {
            return this;
        }

        public GetOTPBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        /**
         * Passes msisdn as set; if msisdn() was never called, it is null.
         */
        @Override
        public GetOTPRequest build(Context context) {
            return new GetOTPRequest(context, msisdn);
        }


    }
}
