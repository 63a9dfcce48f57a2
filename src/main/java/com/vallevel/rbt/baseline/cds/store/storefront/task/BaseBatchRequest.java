/*
 * Sends a batch body to the store's track batch endpoint and forwards the reply to a
 * BatchRequestCallBacks object, retrying after a token refresh when the server reports an expired
 * token. execute resets the send count, runs Validate, then calls RequestAPI; RequestAPI counts
 * the send and issues the call. A failed call goes through handleError, and a successful one goes
 * to handleSuccess. Wrapper classes build a separate instance through the builder and pass
 * themselves in as callbacks.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class BaseBatchRequest extends BaseStoreRequest {

    /**
     * Number of sends in the current execute; execute resets it and RequestAPI raises it.
     */
    private int retryCount;
    BatchRequestCallBacks batchRequestCallBacks;
    private BatchRequestListDTO requestBody;

    /**
     * Leaves body and callbacks null, so any result reaching this instance would be forwarded to a
     * null callbacks object.
     */
    public BaseBatchRequest() {
    }

    public BaseBatchRequest(Context context, BatchRequestListDTO body, BatchRequestCallBacks batchRequestCallBacks) {
        super(context);
        this.requestBody = body;
        this.batchRequestCallBacks = batchRequestCallBacks;
    }

    private void handleError(ErrorResponse errorResponse) {
        if (errorResponse != null) {
            // With sends counted 1, 2, 3, a third expired-token failure is forwarded instead of
            // retried, so there are at most three sends per execute.
            if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                UserSettingsDataSource db = UserSettingsDataSource.getInstance(mContext);
                String msisdn = db.getUserSettings("MSISDN").getValue();
                AuthenticationTokenRequestSync authenticationTokenSyncRequest = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext);
                // The token is fetched inline, and the new token is stored on the app before the
                // resend.
                AuthenticationToken authenticationToken = authenticationTokenSyncRequest.executeSync();
                BaselineApp.setAuthToken(authenticationToken);
                // Resends the same body, and RequestAPI counts this as another send.
                RequestAPI();
            } else {
                handleBaseBatchRequestError(errorResponse);
            }
        } else {
            // A null error response is passed on to onFailure as null.
            handleBaseBatchRequestError(errorResponse);
        }
    }

    public static BaseBatchRequestBuilder newRequest() {
        BaseBatchRequestBuilder builder = new BaseBatchRequestBuilder();
        return builder;
    }

    /**
     * Sends without resetting retryCount, so retries made through here stay counted; the reply
     * comes back later through the callback.
     */
    void RequestAPI() {
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getTrackBatch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody, new BaseLineCallBack<BatchItemsListResponseDTO>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorObj = ErrorHandler.getErrorResponseFromRetrofitError(error);
                handleError(errorObj);
            }

            @Override
            public void success(BatchItemsListResponseDTO batchItemsListResponse, Response response) {
                handleSuccess(batchItemsListResponse);
            }
        });
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // The count restarts on each execute, so one instance can be executed again with a full
        // set of retries.
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    /**
     * This method add query options for request
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        // Holds the store ID and cred.msisdn set to 0, the same two options
        // AutoProfileTrackBatchRequest sends.
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        queryOptions.add(new QueryOptions("cred.msisdn", 0));
        return queryOptions;
    }

    /**
     * Public hook for final errors; overriding it changes where they go.
     */
    public void handleBaseBatchRequestError(ErrorResponse errorResponse) {
        batchRequestCallBacks.onFailure(errorResponse);
    }

    /**
     * Passes the raw batch reply on without looking at item codes.
     */
    public void handleSuccess(BatchItemsListResponseDTO batchItemsListResponse) {
        batchRequestCallBacks.onSuccess(batchItemsListResponse);
    }

    /**
     * Holds only the body; the callbacks are given directly to build.
     */
    public static class BaseBatchRequestBuilder {
        private BatchRequestListDTO requestBody;

        private BaseBatchRequestBuilder self() {
            return this;
        }

        public BaseBatchRequest build(Context context, BatchRequestCallBacks callbacks) {
            return new BaseBatchRequest(context, requestBody, callbacks);
        }

        public BaseBatchRequestBuilder requestBody(BatchRequestListDTO reqBody) {
            this.requestBody = reqBody;
            return self();
        }
    }

    /**
     * Implemented by wrappers that receive the outcome of an execute once the retries are over.
     */
    public interface BatchRequestCallBacks {

        void onFailure(ErrorResponse errorResponse);

        void onSuccess(BatchItemsListResponseDTO batchItemsListResponse);

    }

}
