/*
 * Deletes play rules for a set of callers in one batch call and reports the result for each caller
 * on the EventBus. A builder collects the batch body along with caller numbers, caller names and a
 * song id, and the names and numbers must follow the same order as the batch items. execute resets
 * the retry counter, then RequestAPI sends the call. A failure goes to handleError, which on an
 * expired token refreshes it synchronously and calls RequestAPI again. A success is split item by
 * item into a DeletePlayRuleBatchResponse, which is posted as an event and, when a presenter was
 * supplied, also handed to it directly.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.PlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeletePlayRuleBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleError;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeletePlayRuleBatchEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.detailedmvp.presenter.DetailedPresenterView;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteSplCallerBatchRequest extends BaseStoreRequest {

    private static final DebugLogger sLogger = DebugLogger.forClass(DeleteSplCallerBatchRequest.class);
    private BatchRequestListDTO requestBody;
    /**
     * Caller numbers in the same order as the batch items. The success handler reads them by item
     * index, so an item with no matching entry throws inside the loop and is only logged.
     */
    private List<String> callers;
    /**
     * Display names for the same callers, read by the same index but only for items that failed.
     */
    private List<String> callersNames;
    /**
     * Static, so one counter is shared by every instance of this class. execute resets it and each
     * RequestAPI call raises it by one.
     */
    private static int retryCount = 0;
    /**
     * Optional presenter that also receives the result event. It is null when the request was
     * built without a callback.
     */
    private DetailedPresenterView mPresenter;
    Constants.Play_Rule_Type type;
    private String songId;

    /**
     * Turns a failed call into either a token refresh and retry, or a FAILURE PlayRuleBatchEvent
     * carrying the play rule type.
     */
    private void handleError(ErrorResponse errorResponse) {
        if (errorResponse != null) {
            // Retries only while fewer than three requests have been sent. For example, execute
            // sets the counter to 0 and the first RequestAPI makes it 1. An expired token then
            // retries at 1 and at 2, and the third failure sees 3. So at most three requests go
            // out before a failure is posted.
            if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                // Refresh the expired token and retry the batch request
                String msisdn = (UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue());
                // Runs on the callback's thread and blocks until the new token arrives. The token
                // is requested for the stored MSISDN and the configured storefront id.
                AuthenticationToken token = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
                // The token must be stored before the retry because getQueryOptions reads
                // BaselineApp's token first, so the repeated call carries the new credential.
                BaselineApp.setAuthToken(token);
                RequestAPI();

            } else {
                PlayRuleBatchEvent playRuleBatchEvent = new PlayRuleBatchEvent(Constants.Result.FAILURE, errorResponse);
                playRuleBatchEvent.setType(type);
                EventBus.getDefault().post(playRuleBatchEvent);

            }
        } else {
            // A null error response still produces a FAILURE event, with the null passed through
            // as its error.
            PlayRuleBatchEvent playRuleBatchEvent = new PlayRuleBatchEvent(Constants.Result.FAILURE, errorResponse);
            playRuleBatchEvent.setType(type);
            EventBus.getDefault().post(playRuleBatchEvent);
        }

    }

    public DeleteSplCallerBatchRequest(Context context, BatchRequestListDTO requestBody, List<String> callers, List<String> callersNames, String songId, Constants.Play_Rule_Type type) {
        super(context);
        this.requestBody = requestBody;
        this.callers = callers;
        this.callersNames = callersNames;
        this.songId = songId;
        this.type = type;

    }

    /**
     * Same as the other constructor, but also keeps a presenter that is called directly after the
     * result event is posted.
     */
    public DeleteSplCallerBatchRequest(Context context, BatchRequestListDTO requestBody, List<String> callers, List<String> callersNames, String songId, Constants.Play_Rule_Type type, DetailedPresenterView mPresenter) {
        super(context);
        this.requestBody = requestBody;
        this.callers = callers;
        this.callersNames = callersNames;
        this.songId = songId;
        this.type = type;
        this.mPresenter = mPresenter;

    }

    public static DeleteSplCallerBatchBuilder newRequest() {
        return new DeleteSplCallerBatchBuilder();
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Resetting the static counter here gives every new execution its own three attempts.
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    /**
     * Sends the batch with freshly built query options. The callback then chooses between
     * handleError and the per-item success handling.
     */
    void RequestAPI() {
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getTrackBatch(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(), requestBody, new BaseLineCallBack<BatchItemsListResponseDTO>() {
                    @Override
                    public void failure(RetrofitError error) {

                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        handleError(errorResponse);
                    }

                    @Override
                    public void success(BatchItemsListResponseDTO batchItemsListResponseDTO, Response response) {
                        // This Gson uses underscore field names and lowercase enum handling. It
                        // parses the error bodies of failed items, which arrive as raw JSON
                        // strings inside the batch response.
                        GsonBuilder builder = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
                        builder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
                        builder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
                        Gson gson = builder.create();
                        DeletePlayRuleBatchResponse deletePlayRuleBatchResponse = new DeletePlayRuleBatchResponse();
                        // Item i of the response is matched to callers.get(i) and
                        // callersNames.get(i), so the results rely on the server keeping the
                        // request order.
                        for (int i = 0; i < batchItemsListResponseDTO.batchItems.size(); i++) {
                            try {
                                // Only the exact string code "200" counts as success. Every other
                                // code is treated as a failure, and its body is parsed as an
                                // ErrorResponse.
                                if (batchItemsListResponseDTO.batchItems.get(i).code.equals("200")) {
                                    deletePlayRuleBatchResponse.getStatus().add("SUCCESS");
                                    deletePlayRuleBatchResponse.getCallers().add(callers.get(i));
                                } else {
                                    PlayRuleError playRuleError = new PlayRuleError();
                                    ErrorResponse errorResponse = gson.fromJson(batchItemsListResponseDTO.batchItems.get(i).body, ErrorResponse.class);
                                    errorResponse.setApiKey(ApiKey.BATCH_PLAYRULE_API);
                                    // Failed callers go into the same callers list as successful
                                    // ones, so getCallers and getStatus stay parallel, while
                                    // getErrors holds only the failures.
                                    deletePlayRuleBatchResponse.getCallers().add(callers.get(i));
                                    playRuleError.setCallerName(callersNames.get(i));
                                    playRuleError.setCallers(callers.get(i));
                                    playRuleError.setErrorResponse(errorResponse);
                                    deletePlayRuleBatchResponse.getStatus().add("FAILURE");
                                    deletePlayRuleBatchResponse.getErrors().add(playRuleError);
                                }
                            } catch (Exception e) {
                                // An item whose handling throws, for example one whose body is not
                                // valid JSON, is logged, and the loop moves on to the next index.
                                sLogger.error("Get batch response, error on deserializing " + e.toString());
                            }
                        }
                        deletePlayRuleBatchResponse.setSongId(songId);
                        // The event is SUCCESS even when some or all items failed. The result for
                        // each caller is in the status and errors lists.
                        DeletePlayRuleBatchEvent playRuleBatchEvent = new DeletePlayRuleBatchEvent(Constants.Result.SUCCESS, deletePlayRuleBatchResponse) {};
                        playRuleBatchEvent.setType(type);
                        EventBus.getDefault().post(playRuleBatchEvent);
                        // The presenter gets the same event object that was posted on the
                        // EventBus.
                        if (mPresenter != null) {
                            mPresenter.onDeletePlayRuleBatch(playRuleBatchEvent);
                        }
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Both parameters are rebuilt on every call, so a retry after a token refresh picks up the
        // new token.
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // Uses the in-memory token when one is held, and otherwise falls back to the "token" user
        // setting.
        queryOptions.add(new QueryOptions("cred.token", ((BaselineApp.getAuthToken() == null) ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken())));

        return queryOptions;
    }

    /**
     * Collects the request data. build uses the constructor that keeps a presenter only when
     * callback was given a non-null view.
     */
    public static class DeleteSplCallerBatchBuilder extends BaseRequest.BaseRequestBuilder {
        private BatchRequestListDTO requestBody;
        private List<String> callers;
        private List<String> callersName;
        private String songId;
        private DetailedPresenterView viewCallback;
        Constants.Play_Rule_Type type;
        @Override
        public DeleteSplCallerBatchRequest build(Context context) {
            if (viewCallback != null) {
                return new DeleteSplCallerBatchRequest(context, requestBody, callers, callersName, songId, type, viewCallback);
            }
            return new DeleteSplCallerBatchRequest(context, requestBody, callers, callersName, songId, type);
        }

        /**
         * Sets the batch body and its index-aligned caller numbers, caller names and song id in
         * one call, so all four are supplied together.
         */
        public DeleteSplCallerBatchBuilder requestBody(BatchRequestListDTO requestBody, List<String> callers, List<String> callersName, String songId) {

            this.requestBody = requestBody;
            this.callers = callers;
            this.callersName = callersName;
            this.songId = songId;
            return self();
        }

        public DeleteSplCallerBatchBuilder playRuleType(Constants.Play_Rule_Type type) {

            this.type = type;
            return self();
        }

        private DeleteSplCallerBatchBuilder self() {
            return this;
        }

        public DeleteSplCallerBatchBuilder callback(DetailedPresenterView viewCallback) {
            this.viewCallback = viewCallback;
            return self();
        }

    }
}
