/*
 * Requests an authentication token for a store and subscriber number. The result goes to a
 * supplied BaseLineAPICallBack or, when none was given, is posted as an AuthenticationTokenEvent
 * on the default EventBus. execute runs Validate, then picks one of two endpoints by
 * AppFeatureFlags.isEncryptedFlowForRegistrationSupported(). The encrypted path sends msisdn
 * inside a body built by RequestBodyManager; the plain path sends it as a cred query option with
 * an empty Object body. getQueryOptions consults the same flag, so the msisdn is never sent in
 * both places, and both paths share one set of rules for turning replies into success or failure.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Encryption.CryptoPayloadDto;
import com.vallevel.rbt.baseline.Encryption.RequestBodyManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.AuthenticationTokenEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.NamedSpacedParametersAppender;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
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

public class AuthenticationTokenRequest extends BaseStoreRequest {
    Context mContext;
    String store_id;
    String msisdn;
    /**
     * Builds the encrypted body for the encrypted flow; a new one is created per request in the
     * constructor.
     */
    RequestBodyManager requestBodyManager;
    /**
     * This callback is optional; when it is null, results are posted on the EventBus instead.
     */
    private BaseLineAPICallBack<AuthenticationToken> callBack;

    public AuthenticationTokenRequest(Context mContext, String store_id, String msisdn, BaseLineAPICallBack<AuthenticationToken> callBack) {
        super(mContext);
        this.mContext = mContext;
        this.store_id = store_id;
        this.msisdn = msisdn;
        this.callBack = callBack;
        requestBodyManager = new RequestBodyManager();
    }

    public static AuthenticationTokenTaskBuilder newRequest() {
        return new AuthenticationTokenTaskBuilder();
    }

    /**
     * Called only on the encrypted path, where the msisdn goes into the payload rather than into
     * the query.
     */
    private CryptoPayloadDto requestEncryptedBody() {
        return requestBodyManager.getAuthenticationTokenEncryptedBody(msisdn);
    }

    @Override
    protected void Validate() {
        // Only store_id is checked. msisdn must still be non-null, since getQueryOptions calls
        // isEmpty on it and would throw NullPointerException.
        if (DeviceUtils.isNullOrBlank(store_id))
            throw new NullPointerException("store_id should not null.");
    }

    /**
     * Reads the Registration module map from the app's feature table and returns true only when
     * its HttpsAuthenticationAPI entry is exactly the text true, case included. A missing module
     * or entry throws NullPointerException, and DeviceUtils.appContext must be a BaselineApp or
     * the cast fails. The result is also logged at error level.
     */
    public boolean checkIfHttpRequestEnabled() {

        boolean isHTTPsAPIEnabled;
        //Check If its HTTPs API Request

        BaselineApp baselineApp = (BaselineApp) DeviceUtils.appContext;
        HashMap<String, String> registrationModuleMap = baselineApp.getAppFeatures().get(AppConfigConstants.Modules.Registration.toString());
        String AuthenticationAPI = registrationModuleMap.get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());

        isHTTPsAPIEnabled = AuthenticationAPI.contentEquals("true");

        Log.e("Is Https Token ", isHTTPsAPIEnabled + "");

        return isHTTPsAPIEnabled;
    }

    @Override
    public void execute() {
        // Validate throws before either branch starts, so a blank store_id sends nothing and
        // reaches neither the callback nor the EventBus.
        Validate();
        if (AppFeatureFlags.isEncryptedFlowForRegistrationSupported()) {
            BaseLineCallBack<AuthenticationToken> AuthenticationTokenBaseLineCallBack = new BaseLineCallBack<AuthenticationToken>() {
                @Override
                public void failure(RetrofitError error) {
                    // Retrofit errors become an ErrorResponse through ErrorHandler on both
                    // delivery routes.
                    if (callBack != null) {
                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    } else {
                        EventBus.getDefault()
                                .post(new AuthenticationTokenEvent(Constants.Result.FAILURE,
                                        ErrorHandler.getErrorResponseFromRetrofitError(error)));

                    }
                }

                @Override
                public void success(AuthenticationToken authenticationToken, Response response) {
                    // Only HTTP 200 counts as success, and a 200 with a null token delivers
                    // nothing to either route. Any other status is a failure: the callback gets an
                    // ErrorResponse with code GENERAL, while the EventBus gets FAILURE carrying
                    // the token object itself.
                    if (response.getStatus() == 200) {
                        if (authenticationToken != null) {
                            if (callBack != null) {
                                callBack.success(authenticationToken);
                            } else {
                                EventBus.getDefault()
                                        .post(new AuthenticationTokenEvent(Constants.Result.SUCCESS, authenticationToken));

                            }
                        }
                    } else {
                        if (callBack != null) {
                            ErrorResponse errorResponse = new ErrorResponse();
                            errorResponse.setCode(ErrorCode.GENERAL);
                            callBack.failed(errorResponse);
                        } else {
                            EventBus.getDefault()
                                    .post(new AuthenticationTokenEvent(Constants.Result.FAILURE, authenticationToken));
                        }
                    }


                }
            };

            // getQueryOptions is evaluated before the call, and with the flag on it holds only
            // store_id; the msisdn reaches the server only inside the encrypted body.
            HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                    .getHttpsAuthenticationTokenEncrypted(Configuration.SERVER_NAME_STORE,
                            Configuration.getVersion(), requestEncryptedBody(),
                            AuthenticationTokenBaseLineCallBack);
        } else {
            // Same delivery rules as the encrypted branch; only the endpoint and the body differ.
            BaseLineCallBack<AuthenticationToken> AuthenticationTokenBaseLineCallBack = new BaseLineCallBack<AuthenticationToken>() {
                @Override
                public void failure(RetrofitError error) {
                    if (callBack != null) {
                        callBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    } else {
                        EventBus.getDefault()
                                .post(new AuthenticationTokenEvent(Constants.Result.FAILURE,
                                        ErrorHandler.getErrorResponseFromRetrofitError(error)));

                    }
                }

                @Override
                public void success(AuthenticationToken authenticationToken, Response response) {
                    if (response.getStatus() == 200) {
                        if (authenticationToken != null) {
                            if (callBack != null) {
                                callBack.success(authenticationToken);
                            } else {
                                EventBus.getDefault()
                                        .post(new AuthenticationTokenEvent(Constants.Result.SUCCESS, authenticationToken));

                            }
                        }
                    } else {
                        if (callBack != null) {
                            ErrorResponse errorResponse = new ErrorResponse();
                            errorResponse.setCode(ErrorCode.GENERAL);
                            callBack.failed(errorResponse);
                        } else {
                            EventBus.getDefault()
                                    .post(new AuthenticationTokenEvent(Constants.Result.FAILURE, authenticationToken));
                        }
                    }


                }
            };
            // An empty Object is passed as the body, since msisdn travels as a query option on
            // this path.
            HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                    .getHttpsAuthenticationToken(Configuration.SERVER_NAME_STORE,
                            Configuration.getVersion(), new Object(),
                            AuthenticationTokenBaseLineCallBack);
        }
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<>();
        queryOptionsList.add(new QueryOptions("store_id", store_id));

        // Example: with the flag off and a non-empty msisdn, the list holds store_id plus a cred
        // msisdn option. With the flag on, or with an empty msisdn, it holds store_id alone. A
        // null msisdn throws here.
        if (!msisdn.isEmpty() && !AppFeatureFlags.isEncryptedFlowForRegistrationSupported()) {
            queryOptionsList = NamedSpacedParametersAppender.append(queryOptionsList,
                    new QueryOptions("msisdn", msisdn), "cred");
        }
        return queryOptionsList;
    }

    /**
     * The fields map one-to-one onto the constructor. callback is optional and, when set, moves
     * delivery away from the EventBus.
     */
    public static class AuthenticationTokenTaskBuilder extends BaseRequestBuilder {
        String store_id;
        String msisdn;
        private BaseLineAPICallBack<AuthenticationToken> callBack;

        @Override
        public BaseRequest build(Context context) {
            return new AuthenticationTokenRequest(context, store_id, msisdn, callBack);
        }

        public AuthenticationTokenTaskBuilder self() {
            return this;
        }

        public AuthenticationTokenTaskBuilder storeId(String store_id) {
            this.store_id = store_id;
            return self();
        }

        public AuthenticationTokenTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public AuthenticationTokenTaskBuilder callback(BaseLineAPICallBack<AuthenticationToken> baseLineAPICallBack) {
            this.callBack = baseLineAPICallBack;
            return self();
        }
    }
}
