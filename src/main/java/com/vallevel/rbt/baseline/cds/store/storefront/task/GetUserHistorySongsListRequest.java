/*
 * Loads a page of the user's history list from the store and hands the result to a caller-supplied
 * BaseLineAPICallBack. execute resets the retry counter and calls requestApi, which builds the
 * query options (store id, paging, auth token and optional filters from the app config) and issues
 * the request. When the server reports an expired authentication token, the failure handler
 * fetches a new token for the saved MSISDN and stores it in BaselineApp and the user settings. It
 * then calls requestApi again, which rebuilds the query with the new token. The retry counter is
 * static, so every instance of this request shares it.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.userhistorydtos.UserRbtHistoryDTO;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.userhistory.UserHistoryResultsDto;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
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

public class GetUserHistorySongsListRequest extends BaseStoreRequest {

    /**
     * Receives both outcomes: success gets the parsed body, and failure gets the ErrorResponse.
     */
    private BaseLineAPICallBack<UserHistoryResultsDto> mCallback;
    /**
     * Either value may be null, in which case getQueryOptions omits the matching offset or size
     * parameter.
     */
    private Integer max, offset;
    /**
     * Because this is static, all instances share one counter; execute resets it to 0 and each
     * requestApi call increments it.
     */
    private static int retryCount = 0;

    public GetUserHistorySongsListRequest(Context context, BaseLineAPICallBack<UserHistoryResultsDto> callBack, final Integer max, final Integer offset) {
        super(context);
        this.mCallback = callBack;
        this.max = max;
        this.offset = offset;
    }

    public static GetUserHistorySongsListRequestBuilder newRequest() {
        return new GetUserHistorySongsListRequestBuilder();
    }

    private void requestApi() {
        // The counter is incremented before the call so the failure check sees the attempt count.
        // The first attempt makes it 1, and retries continue while it is below 3: 1, then 2, then
        // 3 stops. That gives at most three requests per execute.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getUserHistorySongsListRequest(
                Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<UserHistoryResultsDto>() {

                    @Override
                    public void success(UserHistoryResultsDto userHistoryResultsDto, Response response) {
                        mCallback.success(userHistoryResultsDto);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                        // On an expired token, fetch a new one and retry the request
                        if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                            // The MSISDN saved in user settings identifies the user for the new
                            // token, and the storefront ID from Configuration is used as the store
                            // id.
                            String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                            // executeSync returns the token directly, so the retry below runs only
                            // after the token fetch has completed.
                            AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest()
                                    .msisdn(msisdn)
                                    .storeId(Integer.toString(Configuration.getStorefrontID()))
                                    .build(DeviceUtils.appContext).executeSync();
                            // A token with no value counts as a failed refresh. The original
                            // expired-token error is then reported instead of retrying.
                            if (authenticationToken.getToken() != null) {
                                // Both the in-memory token and the stored "token" setting are
                                // updated. getQueryOptions reads BaselineApp first and falls back
                                // to the setting, so either way the retried request carries the
                                // new token.
                                BaselineApp.setAuthToken(authenticationToken);
                                UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(
                                        new UserSettings("token", authenticationToken.getToken()));
                                requestApi();
                            } else {
                                if (mCallback != null) {
                                    mCallback.failed(errorResponse);
                                }
                            }
                        } else {
                            if (mCallback != null) {
                                mCallback.failed(errorResponse);
                            }
                        }
                    }
                });
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Resetting here gives each execute a fresh retry budget. Because the counter is static,
        // two requests running at once share it.
        retryCount = 0;
        Validate();
        requestApi();
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryContaint = new ArrayList<QueryOptions>();
        // The store id comes from Configuration rather than from a caller-supplied value.
        queryContaint.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        if (offset != null) {
            queryContaint.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            queryContaint.add(new QueryOptions("size", max));
        }
        // The in-memory token from BaselineApp wins; the persisted "token" setting is read only
        // when none is set.
        queryContaint.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ?
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() :
                        BaselineApp.getAuthToken().getToken()
        ));

        // Filters come from the app config's user history settings. With no app config or no get
        // parameters none are added, and each of status, type and subtype is added only when
        // non-null.
        UserRbtHistoryDTO userRbtHistoryDTO = BaselineApp.getInstance().getAppConfig() != null ? BaselineApp.getInstance().getAppConfig().getUserRbtHistoryDTO() : null;
        if (userRbtHistoryDTO != null && userRbtHistoryDTO.getGetParameters() != null) {
            if (userRbtHistoryDTO.getGetParameters().getUser_status() != null) {
                queryContaint.add(new QueryOptions("status", userRbtHistoryDTO.getGetParameters().getUser_status()));
            }
            if (userRbtHistoryDTO.getGetParameters().getContent_type() != null) {
                queryContaint.add(new QueryOptions("type", userRbtHistoryDTO.getGetParameters().getContent_type()));
            }
            if (userRbtHistoryDTO.getGetParameters().getContent_subtype() != null) {
                queryContaint.add(new QueryOptions("subtype", userRbtHistoryDTO.getGetParameters().getContent_subtype()));
            }
        }
        return queryContaint;
    }

    public static class GetUserHistorySongsListRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private BaseLineAPICallBack<UserHistoryResultsDto> mCallback;
        private Integer max, offset;

        @Override
        public BaseRequest build(Context context) {
            return new GetUserHistorySongsListRequest(context, mCallback, max, offset);
        }

        public GetUserHistorySongsListRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<UserHistoryResultsDto> callback) {
            this.mCallback = callback;
            return self();
        }

        /**
         * Takes a primitive int but stores it boxed, so once this is called the value is never
         * null and is always sent.
         */
        public GetUserHistorySongsListRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetUserHistorySongsListRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        private GetUserHistorySongsListRequestBuilder self() {
            return this;
        }
    }

}
