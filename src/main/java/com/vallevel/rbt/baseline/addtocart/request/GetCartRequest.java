/*
 * Fetches the user's cart list from the store service and passes the resulting CartListDTO to the
 * callback. Requests are made either through the constructor or through GetCartRequestBuilder,
 * whose build hands its store id, msisdn and callback straight to the constructor. execute zeroes
 * a static attempt counter, and requestApi sends the call with query options taken from
 * configuration and the current auth token. An expired-token failure fetches and stores a new
 * token and resends the call, with up to three attempts. Other failures reach the callback's
 * failed method when a callback was given.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.rbt.baseline.addtocart.dto.CartListDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.helpers.NetworkParamsContract;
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

public class GetCartRequest extends BaseStoreRequest implements NetworkParamsContract {
    int storeId;
    String msisdn;
    Context context;
    private BaseLineAPICallBack<CartListDTO> getCartCallBack;
    /**
     * Static, so every instance shares one count, and each execute resets it.
     */
    private static int retryCount = 0;

    public static GetCartRequestBuilder newRequest() {
        return new GetCartRequestBuilder();
    }

    public GetCartRequest(Context context, int storeId, String msisdn, BaseLineAPICallBack<CartListDTO> getCartCallBack) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.getCartCallBack = getCartCallBack;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        retryCount = 0;
        requestApi();
    }

    private void requestApi() {
        // Incremented before sending: attempts run with counts 1, 2 and 3, and only counts 1 and 2
        // can trigger a retry.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getCart(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<CartListDTO>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // On an expired token, fetch a new one and retry (at most three attempts in total)
                if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    // Reads the MSISDN from user settings rather than the msisdn field.
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
                    if (authenticationToken.getToken() != null) {
                        BaselineApp.setAuthToken(authenticationToken);
                        // Written to the same "token" setting that getQueryOptions falls back to
                        // when BaselineApp holds no token.
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", authenticationToken.getToken()));
                        requestApi();
                    } else if (getCartCallBack != null)
                        getCartCallBack.failed(errorResponse);
                } else if (getCartCallBack != null) {
                    getCartCallBack.failed(errorResponse);
                }
            }

            @Override
            public void success(CartListDTO cartListDTO, Response response) {
                // With a null callback the result is ignored.
                if (getCartCallBack != null) {
                    getCartCallBack.success(cartListDTO);
                }
            }
        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();
        // The store id comes from configuration, not from the storeId field.
        lstQueryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // Prefers the token held by BaselineApp; only when that is null does it read the value
        // saved under the "token" user setting.
        lstQueryOptions.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        return lstQueryOptions;
    }

    /**
     * Collects the store id, msisdn and callback for a GetCartRequest. Each setter returns the
     * same builder so calls can be chained, and fields never set reach the constructor as 0 or
     * null.
     */
    public static class GetCartRequestBuilder extends BaseRequest.BaseRequestBuilder {
        BaseLineAPICallBack<CartListDTO> baselineAPICallBack;
        int storeId;
        String msisdn;

        private GetCartRequestBuilder self() {
            return this;
        }

        public GetCartRequest.GetCartRequestBuilder setStoreId(int storeId) {
            this.storeId = storeId;
            return self();
        }

        public GetCartRequest.GetCartRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<CartListDTO> baselineAPICallBack) {
            this.baselineAPICallBack = baselineAPICallBack;
            return self();
        }

        public GetCartRequest.GetCartRequestBuilder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            // The context given here is passed on to the superclass constructor.
            return new GetCartRequest(context, storeId, msisdn, baselineAPICallBack);
        }
    }


}
