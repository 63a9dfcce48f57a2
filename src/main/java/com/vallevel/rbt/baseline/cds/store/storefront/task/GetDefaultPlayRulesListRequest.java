/*
 * Loads the default play rules for the storefront and reports each outcome twice: as a
 * PlayRuleListEvent on the default EventBus and, when one was supplied, through the
 * BaseLineAPICallBack. A server reply with the play-rule-not-exist subcode is turned into a
 * successful empty list. An expired-token error makes the request fetch a fresh token
 * synchronously, store it in BaselineApp and user settings, and resend, with retryCount limiting
 * the attempts. execute resets that counter before the first send, and getQueryOptions rereads the
 * token on every send, so a retry uses the new one.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ApiKey;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorSubCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRuleList;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleListEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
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

public class GetDefaultPlayRulesListRequest extends BaseStoreRequest {


    private BaseLineAPICallBack<PlayRuleList> baselineAPICallBack;
    /**
     * Static, so one counter is shared by every instance; execute sets it to 0 and each RequestApi
     * call adds 1.
     */
    private static int retryCount;

    public GetDefaultPlayRulesListRequest(Context context) {
        super(context);
    }

    /**
     * The callback may be null; every notification below checks it first, and the EventBus event
     * is posted either way.
     */
    public GetDefaultPlayRulesListRequest(Context context, BaseLineAPICallBack<PlayRuleList> baselineAPICallBack) {
        super(context);
        this.baselineAPICallBack = baselineAPICallBack;
    }

    public static class GetDefaultPlayRulesListRequestBuilder extends
        BaseRequest.BaseRequestBuilder {
        BaseLineAPICallBack<PlayRuleList> baselineAPICallBack;

        public GetDefaultPlayRulesListRequestBuilder setBaselineAPICallBack(BaseLineAPICallBack<PlayRuleList> baselineAPICallBack) {
            this.baselineAPICallBack = baselineAPICallBack;
            return self();
        }

        private GetDefaultPlayRulesListRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new GetDefaultPlayRulesListRequest(context, baselineAPICallBack);
        }
    }

    private void RequestApi() {
        // Counting happens before each send: the first request runs with 1, a retry after one
        // refresh with 2, a second retry with 3, and at 3 the retryCount < 3 check fails, so one
        // execute makes at most three requests and two token refreshes.
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getDefaultPlayRulesList(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<PlayRuleList>() {
            @Override
            public void success(PlayRuleList playRuleList, Response response) {

                if (playRuleList != null) {
                    EventBus.getDefault().post
                        (new PlayRuleListEvent(Constants.Result.SUCCESS, playRuleList));

                    if(baselineAPICallBack != null){
                        baselineAPICallBack.success(playRuleList );
                    }
                }else {
                    // A successful reply with no body is reported as a failure carrying the
                    // GENERAL error code.
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.GENERAL);
                    EventBus.getDefault().post(new PlayRuleListEvent(Constants.Result.FAILURE, errorResponse));
                    if(baselineAPICallBack != null){
                        baselineAPICallBack.failed(errorResponse );
                    }
                }

            }

            @Override
            public void failure(RetrofitError retrofitError) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(retrofitError);
                // The error is tagged with ApiKey.GET_PLAYRULE_API before any branch is chosen, so
                // every failure posted below carries it.
                errorResponse.setApiKey(ApiKey.GET_PLAYRULE_API);
                // A PLAYRULENOTEXIST subcode is treated as having no rules: an empty PlayRuleList
                // is reported as SUCCESS on both the bus and the callback.
                if (errorResponse.getSubCode() != null && errorResponse.getSubCode() == ErrorSubCode.PLAYRULENOTEXIST) {
                    PlayRuleList playRuleList = new PlayRuleList(new ArrayList());
                    EventBus.getDefault().post
                            (new PlayRuleListEvent(Constants.Result.SUCCESS, playRuleList));
                    if(baselineAPICallBack !=null){
                        baselineAPICallBack.success(playRuleList);
                    }
                } else if (retryCount < 3 && errorResponse.getCode() ==
                    ErrorCode.AUTHENTICATION_TOKEN_EXPIRED
                    ) {
                    // The refresh runs synchronously inside the Retrofit failure callback, using
                    // the MSISDN saved in user settings and the configured storefront id passed as
                    // a string.
                    String userMSISDN = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    AuthenticationToken authenticationToken = (AuthenticationToken)
                        AuthenticationTokenRequestSync.newRequest().msisdn(userMSISDN).storeId
                            (Integer.toString(Configuration.getStorefrontID())).build
                            (DeviceUtils.appContext).executeSync();
                    // Only a token with a value is kept; it goes into BaselineApp and the "token"
                    // user setting, and RequestApi then resends, picking it up through
                    // getQueryOptions.
                    if (authenticationToken.getToken() != null) {
                        BaselineApp.setAuthToken(authenticationToken);
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings
                            (new UserSettings("token", authenticationToken.getToken
                                ()));
                            RequestApi();

                    } else {
                        // A refresh that returns no token ends the chain with the original
                        // expired-token error.
                        EventBus.getDefault().post
                            (new PlayRuleListEvent(Constants.Result.FAILURE, errorResponse));
                        if(baselineAPICallBack !=null){
                            baselineAPICallBack.failed(errorResponse);
                        }
                    }

                } else {
                    // Any other error, or an expired token once retryCount has reached 3, is
                    // reported as a failure.
                    EventBus.getDefault().post(new PlayRuleListEvent(Constants.Result.FAILURE, errorResponse));
                    if(baselineAPICallBack !=null){
                        baselineAPICallBack.failed(errorResponse);
                    }
                }
            }
        });
    }

    @Override
    protected void Validate() {

    }

    /**
     * Static factory for the builder; setBaselineAPICallBack is optional, and build passes
     * whatever was set, possibly null.
     */
    public static GetDefaultPlayRulesListRequestBuilder newRequest() {

        return new GetDefaultPlayRulesListRequestBuilder();
    }


    @Override
    public void execute() {
        // Resetting here gives each execute a fresh retry budget; it must happen before RequestApi
        // runs.
        retryCount = 0;
        Validate();
        RequestApi();

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The in-memory token from BaselineApp wins; the saved "token" user setting is read only
        // when BaselineApp holds none.
        String token = BaselineApp.getAuthToken()  == null ?
            UserSettingsDataSource.getInstance(DeviceUtils.appContext).
                getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken();
        // The token is sent under the literal key "cred.token" next to the store_id option.
        queryOptions.add(new QueryOptions("cred.token", token));
        return queryOptions;
    }

}
