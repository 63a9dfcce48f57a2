/*
 * Checks a one-time PIN for a mobile number against the store server and reports the outcome as a
 * ValidateOTPEvent on the default EventBus. execute chooses between an encrypted body and a plain
 * body using a feature flag read at send time. Both branches use identical callback logic, and
 * each event is tagged with the request's otpValidationType. The only query parameter is the
 * storefront id, while the number and PIN travel in the request body.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Encryption.CryptoPayloadDto;
import com.vallevel.rbt.baseline.Encryption.RequestBodyManager;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.ValidateOTPEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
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

public class  ValidateOTPRequest extends BaseStoreRequest {

    String msisdn;
    String pin;
    Context context;
    RequestBodyManager requestBodyManager;
    /**
     * This value is copied onto every event posted, so subscribers can tell which validation flow
     * produced it.
     */
    Constants.OTP_Type otpValidationType;
    /**
     * Public as well as reachable through the builder. A fresh RequestBodyManager is created for
     * each request.
     */
    public ValidateOTPRequest(Context context,String mobileNo,String otp,Constants.OTP_Type otpValidationType) {
        super(context);
        this.context = context;
        this.msisdn = mobileNo;
        this.pin = otp;
        this.otpValidationType = otpValidationType;
        this.requestBodyManager = new RequestBodyManager();

    }
    public static ValidateOTPRequestBuilder newRequest() {
        return new ValidateOTPRequestBuilder();
    }
    /**
     * The plain body is a map with exactly two keys, msisdn and pin.
     */
    private HashMap<String, String> requestBody() {
        HashMap<String, String> map = new HashMap<>();
        map.put("msisdn", msisdn);
        map.put("pin",pin);
        return map;
    }

    /**
     * The encrypted body is produced by RequestBodyManager from the same two values used in the
     * plain map.
     */
    private CryptoPayloadDto requestEncryptedBody(){
        return  requestBodyManager.getValidateOTPEncryptedBody(msisdn,pin);
    }

    @Override
    protected void Validate() {
        if(DeviceUtils.isNullOrBlank(msisdn))
            throw new NullPointerException("mobile number can not be null");
        if(DeviceUtils.isNullOrBlank(pin))
            throw new NullPointerException("otp can not be null");

    }

    @Override
    public void execute() {
        // The flag is read on each execute, so changing it affects the next request without
        // rebuilding it.
        if(AppFeatureFlags.isEncryptedFlowForRegistrationSupported()){
            HttpClientService.ImplementationForStore.get(getQueryOptions())
                    .doValidateOTPEncrypted(Configuration.SERVER_NAME_STORE,Configuration.getVersion(),requestEncryptedBody(),
                            new BaseLineCallBack<AuthenticationToken>(){
                                @Override
                                public void failure(RetrofitError error) {
                                    // The conversion may yield null. The check below guards
                                    // against that before getCode is read.
                                    ErrorResponse errorDetails = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                    ValidateOTPEvent registrationEvent = new ValidateOTPEvent(Constants.Result.FAILURE, errorDetails);
                                    // MAX_ATTEMPTS_REACHED is also copied into the failure type,
                                    // so subscribers can detect that code without inspecting
                                    // errorDetails.
                                    if(errorDetails !=null && errorDetails.getCode()== ErrorCode.MAX_ATTEMPTS_REACHED){
                                        registrationEvent.setFailureType(ErrorCode.MAX_ATTEMPTS_REACHED);

                                    }
                                    registrationEvent.setType(otpValidationType);
                                    EventBus.getDefault().post(registrationEvent);

                                }

                                @Override
                                public void success(AuthenticationToken authenticationDTO, Response response) {
                                    // Only status 200 with a non-null token posts SUCCESS. A 200
                                    // with a null body posts no event at all. Any other status,
                                    // such as 204, posts FAILURE with a synthetic GENERAL error.
                                    if(response.getStatus()== 200){
                                        if(authenticationDTO!=null){
                                            ValidateOTPEvent validateOTPEvent = new ValidateOTPEvent(Constants.Result.SUCCESS,authenticationDTO);
                                            validateOTPEvent.setType(otpValidationType);
                                            EventBus.getDefault().post(validateOTPEvent);

                                        }
                                    }else{
                                        // Built locally because a success callback has no server
                                        // error to report.
                                        ErrorResponse errorResponse = new ErrorResponse();
                                        errorResponse.setCode(ErrorCode.GENERAL);
                                        ValidateOTPEvent validateOTPEvent = new ValidateOTPEvent(Constants.Result.FAILURE, errorResponse);
                                        validateOTPEvent.setType(otpValidationType);
                                        EventBus.getDefault().post(validateOTPEvent);

                                    }
                                }
                            }
                    );

        }else {
            // Same handling as the encrypted branch, so any change to event posting must be made
            // in both callbacks.
            HttpClientService.ImplementationForStore.get(getQueryOptions())
                    .doValidateOTP(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<AuthenticationToken>() {

                                @Override
                                public void failure(RetrofitError error) {

                                    ErrorResponse errorDetails = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                    ValidateOTPEvent registrationEvent = new ValidateOTPEvent(Constants.Result.FAILURE, errorDetails);
                                    if (errorDetails != null && errorDetails.getCode() == ErrorCode.MAX_ATTEMPTS_REACHED) {
                                        registrationEvent.setFailureType(ErrorCode.MAX_ATTEMPTS_REACHED);

                                    }
                                    registrationEvent.setType(otpValidationType);
                                    EventBus.getDefault().post(registrationEvent);

                                }

                                @Override
                                public void success(AuthenticationToken authenticationDTO, Response response) {
                                    if (response.getStatus() == 200) {
                                        if (authenticationDTO != null) {
                                            ValidateOTPEvent validateOTPEvent = new ValidateOTPEvent(Constants.Result.SUCCESS, authenticationDTO);
                                            validateOTPEvent.setType(otpValidationType);
                                            EventBus.getDefault().post(validateOTPEvent);

                                        }
                                    } else {
                                        ErrorResponse errorResponse = new ErrorResponse();
                                        errorResponse.setCode(ErrorCode.GENERAL);
                                        ValidateOTPEvent validateOTPEvent = new ValidateOTPEvent(Constants.Result.FAILURE, errorResponse);
                                        validateOTPEvent.setType(otpValidationType);
                                        EventBus.getDefault().post(validateOTPEvent);

                                    }

                                }
                            }
                    );
        }
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();

        // store_id is the only query parameter here. The credentials are sent in the body instead.
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        return queryOptions;
    }

    /**
     * Fields start as null, and build does no checking, so missing values reach the request's
     * Validate.
     */
    public static class ValidateOTPRequestBuilder extends BaseRequest.BaseRequestBuilder {
        String msisdn;
        String pin;
        Constants.OTP_Type otpValidationType;
        private ValidateOTPRequestBuilder self() {
            return this;
        }
        @Override
        public ValidateOTPRequest build(Context context) {
            // The return type is narrowed to ValidateOTPRequest, so callers need no cast.
            return new ValidateOTPRequest(context,msisdn, pin,otpValidationType);
        }
        public ValidateOTPRequest.ValidateOTPRequestBuilder msisdn(String mobileNo) {
            this.msisdn = mobileNo;
            return self();
        }
        public ValidateOTPRequest.ValidateOTPRequestBuilder otp(String otp) {
            this.pin = otp;
            return self();
        }
        public ValidateOTPRequest.ValidateOTPRequestBuilder validationType(Constants.OTP_Type otpValidationType) {
            this.otpValidationType = otpValidationType;
            return self();
        }
    }
}
