/*
 * Removes a single entry from the user's cart on the store service, identified by a cart asset id,
 * and hands the list of CartOperationResponseDTO results to the callback. Callers build it with
 * RemoveAssetFromCartRequestBuilder or the constructor. execute zeroes a static attempt counter,
 * and requestApi sends the call with the storefront id, the current token and the asset id as
 * query options. On an expired-token error the handler fetches a new token, stores it in
 * BaselineApp and in user settings, and resends, allowing three attempts in all. Other errors, or
 * a refresh that returns no token, go to the callback's failed method.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CartOperationResponseDTO;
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

public class RemoveAssetFromCartRequest extends BaseStoreRequest implements NetworkParamsContract {

    Context context;
    int storeId;
    String cartAssetId, msisdn;
    private BaseLineAPICallBack<List<CartOperationResponseDTO>> removeAssetFromCartCallback;
    /**
     * Static: every instance shares this count, and each execute sets it back to zero.
     */
    private static int retryCount = 0;


    public static RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder newRequest() {
        return new RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder();
    }

    /**
     * msisdn comes before cartAssetId. Both are Strings, so swapping them still compiles; the
     * builder's build passes them in this order.
     */
    public RemoveAssetFromCartRequest(Context context, int storeId, String msisdn, String cartAssetId, BaseLineAPICallBack<List<CartOperationResponseDTO>> removeAssetFromCartCallback) {
        super(context);
        this.storeId = storeId;
        this.msisdn = msisdn;
        this.cartAssetId = cartAssetId;
        this.removeAssetFromCartCallback = removeAssetFromCartCallback;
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
        // For example, three expired-token failures in a row give counts 1, 2 and 3. The first two
        // resend, and the third fails the 3 < 3 test and goes to the callback.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).removeAssetFromCart(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<List<CartOperationResponseDTO>>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // On an expired token, fetch a new one and retry (at most three attempts in total)
                if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    // The retry uses the MSISDN stored in user settings, not the msisdn field.
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
                    if (authenticationToken.getToken() != null) {
                        BaselineApp.setAuthToken(authenticationToken);
                        // Stored under "token" so that getQueryOptions can fall back to it when
                        // BaselineApp has no token.
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", authenticationToken.getToken()));
                        // The resend builds its options again through getQueryOptions and
                        // increments the shared counter.
                        requestApi();
                    } else if (removeAssetFromCartCallback != null)
                        removeAssetFromCartCallback.failed(errorResponse);
                } else if (removeAssetFromCartCallback != null) {
                    removeAssetFromCartCallback.failed(errorResponse);
                }
            }

            @Override
            public void success(List<CartOperationResponseDTO> cartOperationResponseDTO, Response response) {
                // The response list goes to the callback unchanged; nothing is delivered when the
                // callback is null.
                if (removeAssetFromCartCallback != null) {
                    removeAssetFromCartCallback.success(cartOperationResponseDTO);
                }
            }
        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();
        // The store id comes from configuration; the storeId field is not sent.
        lstQueryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        lstQueryOptions.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        // Only this option names the asset to remove, since the call itself takes just the server
        // name and version.
        lstQueryOptions.add(new QueryOptions("cart_asset_id", cartAssetId));
        return lstQueryOptions;
    }

    /**
     * Fluent builder: each setter stores a value and returns this builder. build passes the store
     * id, msisdn, asset id and callback to the constructor, with unset values as 0 or null.
     */
    public static class RemoveAssetFromCartRequestBuilder extends BaseRequest.BaseRequestBuilder {

        int storeId;
        String msisdn, cartAssetId;
        private CartCheckoutRequestDTO cartCheckoutRequestDTO;
        BaseLineAPICallBack<List<CartOperationResponseDTO>> baselineAPICallBack;

        private RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder self() {
            return this;
        }

        public RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder setStoreId(int storeId) {
            this.storeId = storeId;
            return self();
        }


        public RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder setCallBack(BaseLineAPICallBack<List<CartOperationResponseDTO>> baselineAPICallBack) {
            this.baselineAPICallBack = baselineAPICallBack;
            return self();
        }

        public RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder setMsisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }

        public RemoveAssetFromCartRequest.RemoveAssetFromCartRequestBuilder setCartAssetId(String cartAssetId) {
            this.cartAssetId = cartAssetId;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new RemoveAssetFromCartRequest(context, storeId, msisdn, cartAssetId, baselineAPICallBack);
        }
    }
}
