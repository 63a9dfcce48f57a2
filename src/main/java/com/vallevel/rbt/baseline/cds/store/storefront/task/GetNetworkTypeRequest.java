/*
 * Queries the network utility service for the network type and delivers the NetworkTypeDTO only
 * through the BaseLineAPICallBack; nothing is posted to the EventBus. Success and failure are
 * handled in separate methods, and the error path refreshes an expired auth token synchronously,
 * saves it and resends, with retryCount limiting the attempts. The query holds the storefront id
 * and the current token, reread on each send so a retry uses the new one. When no callback was
 * supplied, both outcomes are dropped and no retry takes place.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.util.Log;

import com.vallevel.rbt.baseline.Database.catalog.dto.NetworkTypeDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetNetworkTypeRequest extends BaseStoreRequest {


    private BaseLineAPICallBack<NetworkTypeDTO> baselineAPICallBack;
    /**
     * Instance field, 0 only when the object is created; execute does not reset it, so the limit
     * counts across every execute on the same instance.
     */
    private int retryCount;

    public GetNetworkTypeRequest(Context context,
                                 BaseLineAPICallBack<NetworkTypeDTO> baselineAPICallBack) {
        super(context);
        this.baselineAPICallBack = baselineAPICallBack;
    }

    private void requestApi() {
        retryCount++;
        // The body is an empty Object; the request carries its data in the query options.
        HttpClientService.ImplementationForNetworkUtility.get(getQueryOptions()).getNetworkType(
            Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new Object(),
            new BaseLineCallBack<NetworkTypeDTO>() {

                @Override
                public void failure(RetrofitError retrofitError) {

                    handleNetworkTypeError(retrofitError);
                }

                @Override
                public void success(NetworkTypeDTO networkTypeDTO, Response response) {

                    handleNetworkTypeSuccess(networkTypeDTO);
                }
            });

    }

    private void handleNetworkTypeError(RetrofitError retrofitError) {
        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError
                (retrofitError);
        // The whole error path, including the token refresh, runs only when a callback exists.
        if (baselineAPICallBack != null) {

            // On a fresh instance the first send runs with 1, then 2 and 3 after each refresh; at
            // 3 the check fails, so there are at most three sends and two refreshes.
            if (retryCount < 3 && errorResponse.getCode() ==
                    ErrorCode.AUTHENTICATION_TOKEN_EXPIRED
                    ) {
                // The refresh blocks inside the Retrofit failure callback, using the saved MSISDN
                // and the storefront id as a string.
                String userMSISDN = UserSettingsDataSource.getInstance(mContext).getUserSettings
                        ("MSISDN").getValue();
                AuthenticationToken authenticationToken = (AuthenticationToken)
                        AuthenticationTokenRequestSync.newRequest().msisdn(userMSISDN).storeId
                        (Integer.toString(Configuration.getStorefrontID())).build
                        (DeviceUtils.appContext).executeSync();
                // A token with a value is stored in BaselineApp and in the "token" user setting
                // before resending, and getQueryOptions prefers the BaselineApp copy.
                if (authenticationToken.getToken() != null) {
                    BaselineApp.setAuthToken(authenticationToken);
                    UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                            .updateSettings(new UserSettings("token", authenticationToken.getToken()));
                    requestApi();
                } else {
                    // Without a new token, the original expired-token error is reported.
                    baselineAPICallBack.failed(errorResponse);
                }

            }else {
                baselineAPICallBack.failed(errorResponse);
            }
        }

    }

    private void handleNetworkTypeSuccess(NetworkTypeDTO networkTypeDTO) {
        if (baselineAPICallBack != null) {
            baselineAPICallBack.success(networkTypeDTO);
        }
    }

    @Override
    protected void Validate() {

    }

    /**
     * True only when the Registration module's HttpsAuthenticationAPI feature value is exactly
     * "true"; any other text gives false, and the result is also logged.
     */
    public boolean checkIfHttpRequestEnabled()
    {
        String flag = ((BaselineApp) DeviceUtils.appContext).getAppFeatures().
                get(AppConfigConstants.Modules.Registration.toString())
                .get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());
        boolean isHttpsTokenEnable = flag.contentEquals("true");
        Log.e("Is Https Token ", "" + isHttpsTokenEnable);
        return isHttpsTokenEnable;
    }


    public static class GetNetworkTypeRequestBuilder extends BaseRequest.BaseRequestBuilder {
        BaseLineAPICallBack<NetworkTypeDTO> baselineAPICallBack;

        public GetNetworkTypeRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<NetworkTypeDTO> baselineAPICallBack) {
            this.baselineAPICallBack = baselineAPICallBack;
            return self();
        }

        private GetNetworkTypeRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetNetworkTypeRequest(context, baselineAPICallBack);
        }
    }

    /**
     * Static factory; build passes the callback set on the builder, or null when none was set.
     */
    public static GetNetworkTypeRequestBuilder newRequest() {
        return new GetNetworkTypeRequestBuilder();
    }


    @Override
    public void execute() {
        // Validate does nothing here, so execute goes straight to the first send.
        Validate();
        requestApi();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // Falls back to the saved "token" setting only when BaselineApp holds no token object.
        String token = BaselineApp.getAuthToken() == null ?
                UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                        getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken();
        queryOptions.add(new QueryOptions("cred.token", token));
        return queryOptions;
    }


}
