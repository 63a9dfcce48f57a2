/*
 * Posts a cart checkout body to the store's checkout endpoint and reports the result to an
 * ICheckoutCartHandler as a CheckoutCartRequestEvent. The builder collects the store id, msisdn,
 * body and handler; execute resets the shared retry counter and sends. Query options carry the
 * storefront id from Configuration and a credential token. An expired-token failure fetches a new
 * token asynchronously, saves it and sends again, for at most three attempts. Every other failure,
 * including a null error response, becomes a FAILURE event that carries that error.
 */
package com.vallevel.rbt.baseline.addtocart.request;

import android.content.Context;

import com.vallevel.rbt.baseline.addtocart.CheckoutCartRequestEvent;
import com.vallevel.rbt.baseline.addtocart.ICheckoutCartHandler;
import com.vallevel.rbt.baseline.addtocart.dto.CartCheckoutRequestDTO;
import com.vallevel.rbt.baseline.addtocart.dto.CheckoutCartResponseDto;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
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

public class CheckoutCartRequest extends BaseStoreRequest implements NetworkParamsContract {

    Context context;
    private int storeId;
    private String msisdn;
    private CartCheckoutRequestDTO checkoutCartRequestDTO;
    private ICheckoutCartHandler mCheckoutCartHandler;

    /**
     * Static, so it is shared by every instance; execute sets it to 0.
     */
    private static int retryCount = 0;

    public static CheckoutCartRequestBuilder newRequest() {
        return new CheckoutCartRequestBuilder();
    }

    /**
     * Public, so the request can also be made without the builder; the context goes to the
     * superclass, which supplies mContext.
     */
    public CheckoutCartRequest(Context context, int storeID, String msisdnValue, CartCheckoutRequestDTO checkoutRequestDTO, ICheckoutCartHandler checkoutCartHandler) {
        super(context);
        this.storeId = storeID;
        this.msisdn = msisdnValue;
        this.checkoutCartRequestDTO = checkoutRequestDTO;
        this.mCheckoutCartHandler = checkoutCartHandler;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        //Reset RetryCount here
        this.retryCount = 0;
        requestApi();
    }

    private void requestApi() {
        // Raised before every send. After execute the attempts count 1, 2 and 3, so at most two
        // token renewals follow one checkout.
        ++retryCount;
        HttpClientService.ImplementationForStorePost.get(getQueryOptions())
                .checkoutCart(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), checkoutCartRequestDTO, new BaseLineCallBack<CheckoutCartResponseDto>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        handleError(errorResponse);
                    }

                    @Override
                    public void success(CheckoutCartResponseDto checkoutCartResponseDto, Response response) {
                        // With no handler set, the response is dropped. The event also carries the
                        // request body, so the handler can match the response to its checkout.
                        if (mCheckoutCartHandler != null) {
                            mCheckoutCartHandler.handleCartCheckoutResponse(new CheckoutCartRequestEvent(Constants.Result.SUCCESS, checkoutCartResponseDto, checkoutCartRequestDTO));
                        }
                    }
                });
    }

    private void handleError(ErrorResponse errorResponse) {
        if (errorResponse != null) {
            // Only an expired-token error is retried. Example: a third expired-token failure has
            // retryCount 3 and falls through to the FAILURE event.
            if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                //Get REcycled Token
                UserSettings userSettings = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN");
                String msisdn = userSettings.getValue();
                // The token is asked for without blocking the UI thread that delivered this
                // failure; the checkout is sent again once it arrives. If none comes, the original
                // error is reported, as add-to-cart does.
                AuthenticationTokenRequest.newRequest().msisdn(msisdn).
                        storeId(Integer.toString(Configuration.getStorefrontID())).callback(new BaseLineAPICallBack<AuthenticationToken>() {
                    @Override
                    public void success(AuthenticationToken authTokenToUpdate) {
                        // Kept in memory and in the stored "token" setting.
                        BaselineApp.setAuthToken(authTokenToUpdate);
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", authTokenToUpdate.getToken()));
                        // Resends without resetting the counter, so the three-attempt limit still
                        // holds across renewals.
                        requestApi();
                    }

                    @Override
                    public void failed(ErrorResponse tokenError) {
                        if (mCheckoutCartHandler != null) {
                            // Reports the checkout's expired-token error, not tokenError.
                            mCheckoutCartHandler.handleCartCheckoutResponse(new CheckoutCartRequestEvent(Constants.Result.FAILURE, errorResponse));
                        }
                    }
                }).build(DeviceUtils.appContext).execute();
            } else {
                if (mCheckoutCartHandler != null) {
                    mCheckoutCartHandler.handleCartCheckoutResponse(new CheckoutCartRequestEvent(Constants.Result.FAILURE, errorResponse));
                }
            }
        } else {
            // The event is still raised with a null error, so the handler must accept a FAILURE
            // that has no error details.
            if (mCheckoutCartHandler != null) {
                mCheckoutCartHandler.handleCartCheckoutResponse(new CheckoutCartRequestEvent(Constants.Result.FAILURE, errorResponse));
            }
        }
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> optionList = new ArrayList<>();
        optionList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The in-memory token is preferred; the stored "token" setting is read only when none is
        // held in memory.
        optionList.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        return optionList;
    }

    /**
     * Fields that are never set stay at 0 or null and are passed to the constructor as they are.
     */
    public static class CheckoutCartRequestBuilder extends BaseRequest.BaseRequestBuilder {
        int storeId;
        String msisdn;
        private CartCheckoutRequestDTO cartCheckoutRequestDTO;
        ICheckoutCartHandler checkoutCartListener;

        private CheckoutCartRequestBuilder self() {
            return this;
        }

        public CheckoutCartRequestBuilder setStoreId(int intValue) {
            this.storeId = intValue;
            return self();
        }

        public CheckoutCartRequestBuilder setCallBack(ICheckoutCartHandler callBack) {
            this.checkoutCartListener = callBack;
            return self();
        }

        public CheckoutCartRequestBuilder body(CartCheckoutRequestDTO checkoutRequestDTO) {
            this.cartCheckoutRequestDTO = checkoutRequestDTO;
            return self();

        }

        public CheckoutCartRequestBuilder setMsisdn(String msisdnValue) {
            this.msisdn = msisdnValue;
            return self();
        }

        @Override
        public BaseRequest build(Context context) {
            return new CheckoutCartRequest(context, storeId, msisdn, cartCheckoutRequestDTO, checkoutCartListener);
        }
    }

}
