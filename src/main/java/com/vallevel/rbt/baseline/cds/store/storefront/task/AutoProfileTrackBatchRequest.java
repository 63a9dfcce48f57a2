/*
 * Sends a prepared batch of track requests to the store and hands the outcome straight to an
 * AutoProfileTracksRequestHandler. A builder collects the body and handler, the constructor keeps
 * them, and execute sends the batch through the store HTTP client with store_id and cred.msisdn
 * query options. On an expired-token failure it fetches a new token, saves it to the app and to
 * user settings, and calls execute again, counting sends in retryCount. On success each batch item
 * is read by its status code into either a track or an error, and one event goes to the handler.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.util.Log;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.AutoProfileTracksListBatchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentBatchResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.AutodetectContentResponseError;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchItemsListResponseDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.BatchRequestListDTO;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class AutoProfileTrackBatchRequest extends BaseStoreRequest {

    /**
     * Receives the final outcome on every path; it is called directly rather than through the
     * event bus, so a null handler makes any result throw.
     */
    private AutoProfileTracksRequestHandler mHandler;

    private final BatchRequestListDTO requestBody;
    private UserSettingsDataSource db;
    /**
     * Starts at 0 in the constructor and rises by one on each execute call, including the resend
     * after a token refresh; it is never reset, so reusing the same object keeps the count.
     */
    private int retryCount;


    public AutoProfileTrackBatchRequest(Context context, BatchRequestListDTO body, AutoProfileTracksRequestHandler mHandler) {
        this.mContext = context;
        this.requestBody = body;
        this.mHandler = mHandler;

        db = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
        retryCount = 0;
    }

    /**
     * Starts a builder; requestBody must be called on it before build, or the request carries a
     * null body and a null handler.
     */
    public static AutoProfileTrackBatchBuilder newRequest() {
        AutoProfileTrackBatchBuilder builder = new AutoProfileTrackBatchBuilder();
        return builder;
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        // Counted before sending, so the failure callback sees 1 after the first try, 2 after the
        // first resend and 3 after the second.
        retryCount++;

        HttpClientService.ImplementationForStore.get(getQueryOptions()).getTrackBatch(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody, new BaseLineCallBack<BatchItemsListResponseDTO>() {
            @Override
            public void failure(RetrofitError error) {

                ErrorResponse errorObj = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // When three sends have been made, or the error is not an expired token, the
                // failure is reported to the handler without a retry.
                if (retryCount < 3) {
                    // Only an expired token leads to a refresh and resend; any other error code
                    // goes straight to the handler.
                    if (errorObj.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                        UserSettingsDataSource db = UserSettingsDataSource.getInstance(mContext);
                        // The token request needs the subscriber number stored under the MSISDN
                        // setting.
                        String msisdn = db.getUserSettings("MSISDN").getValue();
                        AuthenticationTokenRequestSync authenticationTokenSyncRequest = AuthenticationTokenRequestSync.newRequest().msisdn(msisdn).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext);
                        AuthenticationToken authenticationToken = authenticationTokenSyncRequest.executeSync();
                        // A token with no value counts as a failed refresh, so the original error
                        // is both posted as a PlayRuleListEvent and passed to the handler.
                        if (authenticationToken.getToken() != null) {
                            // The new token is stored in the app and under the token setting
                            // before resending, so the resend and later requests use it.
                            BaselineApp.setAuthToken(authenticationToken);
                            UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", authenticationToken.getToken()));

                            // Resends the same body through execute, which raises retryCount
                            // again.
                            AutoProfileTrackBatchRequest.this.execute();
                        } else {
                            EventBus.getDefault().post(new PlayRuleListEvent(Constants.Result.FAILURE, errorObj));
                            mHandler.autoBatchRequestCallback(new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, errorObj));
                        }
                    } else {
                        mHandler.autoBatchRequestCallback(new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, errorObj));
                    }
                } else {
                    mHandler.autoBatchRequestCallback(new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, errorObj));
                }
            }

            @Override
            public void success(BatchItemsListResponseDTO batchItemsListResponse, Response response) {
                // Item bodies are raw JSON strings, so they are parsed here with
                // lowercase-underscore field names and the project's enum adapters.
                Gson gson = new GsonBuilder()
                        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                        .registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true))
                        .registerTypeAdapterFactory(new EnumSetAdapterFactory())
                        .create();

                // One shared response collects the tracks and errors from all items, and every
                // event built below wraps this same object.
                AutodetectContentBatchResponse echoResponse = new AutodetectContentBatchResponse();
                AutoProfileTracksListBatchEvent autoProfileTracksListBatchEvent = null;
                // The event is replaced for every item, so the last item decides the result: with
                // codes 200, 404, 200 the handler gets SUCCESS with two tracks and one error
                // entry. With an empty batch the handler receives null.
                for (int i = 0; i < batchItemsListResponse.batchItems.size(); i++) {
                    try {
                        // Status codes arrive as strings, and only exactly "200" is read as a
                        // track.
                        if (batchItemsListResponse.batchItems.get(i).code.equals("200")) {
                            RingbackDTO currentItem = gson.fromJson(
                                    batchItemsListResponse.batchItems.get(i).body,
                                    RingbackDTO.class);
                            echoResponse.getRingbackDTOs().add(currentItem);
                            autoProfileTracksListBatchEvent = new AutoProfileTracksListBatchEvent(Constants.Result.SUCCESS, echoResponse);
                        } else {
                            AutodetectContentResponseError autodetectContentResponseError = new AutodetectContentResponseError();
                            gson.fromJson(batchItemsListResponse.batchItems.get(i).body, ErrorResponse.class)
                                    .setApiKey(ApiKey.BATCH_PLAYRULE_API);
                            echoResponse.getAutodetectContentResponseErrors().add(autodetectContentResponseError);

                            autoProfileTracksListBatchEvent = new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, echoResponse);

                        }
                    } catch (Exception ex) {
                        // A parse error or a missing code replaces the event with a general error
                        // event that holds no batch data, though a later item can still replace it
                        // again.
                        Log.d("AutoProfTrackBatchReq", "exception");
                        ErrorResponse errorResponse = new ErrorResponse();
                        errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                        errorResponse.setDescription(mContext.getString(R.string.app_error_general_desc));
                        autoProfileTracksListBatchEvent = new AutoProfileTracksListBatchEvent(Constants.Result.FAILURE, errorResponse);
                    }
                }
                // The handler is called once per response, after all items have been read.
                mHandler.autoBatchRequestCallback(autoProfileTracksListBatchEvent);
            }

        });

    }

    /**
     * This method add query options for request
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        // Builds a fresh list on each call, holding the store ID from configuration and
        // cred.msisdn set to 0.
        List<QueryOptions> queryOptions = new ArrayList<QueryOptions>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        queryOptions.add(new QueryOptions("cred.msisdn", 0));
        return queryOptions;
    }


    /**
     * Collects the body and handler for build; requestBody sets both of them together.
     */
    public static class AutoProfileTrackBatchBuilder extends BaseRequest.BaseRequestBuilder {
        private BatchRequestListDTO requestBody;
        private AutoProfileTracksRequestHandler mCallback;

        private AutoProfileTrackBatchBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            // Each build makes a new request whose retryCount starts at 0.
            return new AutoProfileTrackBatchRequest(context, requestBody, mCallback);
        }

        public AutoProfileTrackBatchBuilder requestBody(BatchRequestListDTO reqBody, AutoProfileTracksRequestHandler callback) {
            this.requestBody = reqBody;
            this.mCallback = callback;
            return self();
        }
    }
}
