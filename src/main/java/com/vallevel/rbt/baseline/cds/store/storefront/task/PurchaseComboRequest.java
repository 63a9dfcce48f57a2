/*
 * Sends a combo subscription purchase to the store and reports the outcome as a
 * PurchaseComboRequestEvent on the default EventBus, and also to whichever of the two callbacks
 * was supplied. execute resets the retry counter and calls RequestAPI, which posts requestBody
 * with query options built from the current auth token. Retrofit failures go through handleError.
 * When the error is an expired token, handleError fetches a new token synchronously, stores it on
 * BaselineApp and calls RequestAPI again, so getQueryOptions picks up the new token. The nested
 * builder chooses a constructor by which callback was set.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PurchaseComboRequestEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.EventCallback;
import com.vallevel.rbt.baseline.wiring.ComboCallbacks;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionSelectionRequest;
import com.vallevel.rbt.baseline.ui.pricing.PurchaseRequest;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Class to Submit a combo purchase request
 */
public class PurchaseComboRequest extends BaseStoreRequest {

    private static final DebugLogger sLogger = DebugLogger.forClass(PurchaseComboRequest.class);
    private SubscriptionSelectionRequest requestBody;
    /**
     * Static, so one counter is shared by every instance of this class; execute sets it to zero
     * and each RequestAPI call adds one.
     */
    private static int retryCount = 0;
    /**
     * Optional listeners. The builder sets at most one of them, and any non-null one receives the
     * same result that is posted on the EventBus.
     */
    private ComboCallbacks comboAPICall;
    private EventCallback mCallBack;

    public static PurchaseComboRequestBuilder newRequest() {
        return new PurchaseComboRequestBuilder();
    }

    public PurchaseComboRequest(Context context, SubscriptionSelectionRequest requestBody) {
        super(context);
        this.requestBody = requestBody;
    }

    public PurchaseComboRequest(Context context, SubscriptionSelectionRequest requestBody, EventCallback mCallBack) {
        super(context);
        this.requestBody = requestBody;
        this.mCallBack = mCallBack;
    }


    public PurchaseComboRequest(Context context, SubscriptionSelectionRequest requestBody, ComboCallbacks comboAPICall) {
        super(context);
        this.requestBody = requestBody;
        this.comboAPICall = comboAPICall;
    }


    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Resetting here makes the retry limit in handleError count only the attempts made by this
        // execution.
        retryCount = 0;
        Validate();
        RequestAPI();
    }


    private void handleError(ErrorResponse listErrorResponseResponse) {

        if (listErrorResponseResponse != null) {
            // Trace: execute leaves retryCount at 0, the first RequestAPI makes it 1, a refresh
            // and resend makes it 2, and another makes it 3; the check then fails, so each execute
            // makes at most three requests and two token refreshes.
            if (retryCount < 3 &&
                    listErrorResponseResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {

                // The refresh runs synchronously on the thread that delivers the Retrofit failure,
                // using the MSISDN saved in user settings.
                String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                AuthenticationToken authToken = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest().
                        msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).
                        build(DeviceUtils.appContext).executeSync();
                // Storing the token on BaselineApp lets the next RequestAPI send it, because
                // getQueryOptions reads it from there first.
                BaselineApp.setAuthToken(authToken);

                RequestAPI();
            } else {
                EventBus.getDefault().post(new PurchaseComboRequestEvent(Constants.Result.FAILURE, listErrorResponseResponse));

                // Failures also reach the combo callback through purchaseComboSuccess; the event's
                // result field is what tells success and failure apart.
                if (comboAPICall != null)
                    comboAPICall.purchaseComboSuccess(new PurchaseComboRequestEvent(Constants.Result.FAILURE, listErrorResponseResponse));

                if (mCallBack != null)
                    mCallBack.eventCallback(new PurchaseComboRequestEvent(Constants.Result.FAILURE, listErrorResponseResponse));


            }

        } else {
            // A null error response skips the retry check and is reported as a failure that
            // carries null.
            EventBus.getDefault().post(new PurchaseComboRequestEvent(Constants.Result.FAILURE, listErrorResponseResponse));

            if (comboAPICall != null)
                comboAPICall.purchaseComboSuccess(new PurchaseComboRequestEvent(Constants.Result.FAILURE, listErrorResponseResponse));

            if (mCallBack != null)
                mCallBack.eventCallback(new PurchaseComboRequestEvent(Constants.Result.FAILURE, listErrorResponseResponse));
        }

    }

    void RequestAPI() {


        // The count goes up before the call is sent, so it includes the first attempt.
        retryCount++;
        HttpClientService.ImplementationForStorePost.get(getQueryOptions()).doPurchaseComboApi(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                requestBody, new BaseLineCallBack<PurchaseRequest>() {
                    @Override
                    public void success(PurchaseRequest purchaseRequest, Response response) {
                        // The success event carries both the server's PurchaseRequest and the body
                        // that was sent.
                        EventBus.getDefault().post(new PurchaseComboRequestEvent(Constants.Result.SUCCESS, purchaseRequest, requestBody));

                        if (comboAPICall != null)
                            comboAPICall.purchaseComboSuccess(new PurchaseComboRequestEvent(Constants.Result.SUCCESS, purchaseRequest, requestBody));

                        if (mCallBack != null)
                            mCallBack.eventCallback(new PurchaseComboRequestEvent(Constants.Result.SUCCESS, purchaseRequest, requestBody));
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse listErrorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        handleError(listErrorResponse);
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));

        // The in-memory token is used when present; the stored "token" setting is read only while
        // BaselineApp holds none.
        AuthenticationToken authenticationToken = BaselineApp.getAuthToken();
        String token = authenticationToken == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : authenticationToken.getToken();
        queryOptions.add(new QueryOptions("cred.token", token));
        return queryOptions;
    }


    public static class PurchaseComboRequestBuilder extends BaseRequest.BaseRequestBuilder {


        private SubscriptionSelectionRequest requestBody;
        private ComboCallbacks comboAPICall;
        private EventCallback callback;

        private PurchaseComboRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context appContext) {

            BaseRequest request;
            // If both callbacks were set, the ComboCallbacks one wins and the EventCallback is
            // dropped; with neither, results go only to the EventBus.
            if (comboAPICall != null) {
                request = new PurchaseComboRequest(appContext, requestBody, comboAPICall);
            } else if (callback != null) {
                request = new PurchaseComboRequest(appContext, requestBody, callback);
            } else {
                request = new PurchaseComboRequest(appContext, requestBody);
            }
            return request;
        }


        public PurchaseComboRequestBuilder requestBody(SubscriptionSelectionRequest requestBody) {
            this.requestBody = requestBody;
            return self();
        }

        public PurchaseComboRequestBuilder callback(ComboCallbacks comboCallback) {
            this.comboAPICall = comboCallback;
            return self();
        }


        public PurchaseComboRequestBuilder eventCallback(EventCallback callback) {
            this.callback = callback;
            return self();
        }


    }
}
