/*
 * Deletes one cart on the store service by its cart id, and reports failures through the given
 * callback. execute sets a static attempt counter back to zero, then requestApi builds query
 * options with getQueryOptions and sends the delete call. When the error is an expired token, the
 * failure handler fetches a new token synchronously, stores it in BaselineApp and in user settings
 * under "token", and calls requestApi again. Any other error, or a token fetch that yields no
 * token, goes to the callback's failed method.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.addtocart.dto.AddAssetToCartRequestDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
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
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteCartRequest extends BaseStoreRequest implements NetworkParamsContract {

    int storeId;
    String cartId;
    String msisdn;
    ArrayList<AddAssetToCartRequestDTO> assetList;
    Context context;
    /**
     * Static: every instance of the class shares this one count, and each execute sets it back to
     * zero.
     */
    private static int retryCount = 0;
    private BaseLineAPICallBack<Object> deleteCartCallBack;

    public DeleteCartRequest(Context context, int storeId, String cartId, String msisdn, BaseLineAPICallBack<Object> deleteCartCallBack) {
        super(context);
        this.context = context;
        this.storeId = storeId;
        this.cartId = cartId;
        this.msisdn = msisdn;
        this.deleteCartCallBack = deleteCartCallBack;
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
        // Counted before the call, so the first attempt runs with 1. Expired-token failures at
        // counts 1 and 2 retry, while a failure at count 3 fails 3 < 3 and goes to the callback.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).deleteCart(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), cartId, new BaseLineCallBack<Object>() {
            @Override
            public void failure(RetrofitError error) {
                // Can be null: the test below checks for null before reading the code, and in that
                // case the callback receives null.
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // On an expired token, fetch a new one and retry (at most three attempts in total)
                if (retryCount < 3 && errorResponse != null && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    // The retry takes the MSISDN saved in user settings, not the msisdn field that
                    // getQueryOptions uses.
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
                    if (authenticationToken.getToken() != null) {
                        BaselineApp.setAuthToken(authenticationToken);
                        // Saving under "token" lets requests that read that setting pick up the
                        // new value, such as GetCartRequest when BaselineApp holds no token.
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", authenticationToken.getToken()));
                        // The new attempt calls getQueryOptions again, which fetches another token
                        // of its own with the msisdn field.
                        requestApi();
                    } else if (deleteCartCallBack != null)
                        deleteCartCallBack.failed(errorResponse);
                } else if (deleteCartCallBack != null) {
                    deleteCartCallBack.failed(errorResponse);
                }
            }

            @Override
            public void success(Object object, Response response) {

            }
        });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> lstQueryOptions = new ArrayList<QueryOptions>();
        // Uses the store id passed to the constructor.
        lstQueryOptions.add(new QueryOptions("store_id", storeId));

        // A token is fetched synchronously on every attempt, so this blocks the calling thread.
        // The context field holds the context given to the constructor.
        AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(context).executeSync();
        if (authenticationToken.getToken() != null) {
            lstQueryOptions.add(new QueryOptions("cred.token", authenticationToken.getToken()));
        } else {
            // With no token the snackbar is shown, but the list is still returned holding only
            // store_id, so the call goes out without cred.token.
            UiUtils.showSnackbarFromContext(mContext, mContext.getResources().getString(R.string.cant_reach_server), true);
        }
        return lstQueryOptions;
    }
}
