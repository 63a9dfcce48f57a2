/*
 * Sets a play rule as the default through the store server and delivers the outcome on the
 * EventBus and to an optional callback. When the token has expired it gets a new one and retries.
 * execute resets the shared retry counter and calls RequestAPI, which posts the PlayRule with
 * query options carrying the storefront id and a token. On an expired-token error with fewer than
 * three attempts, a new token is fetched and stored in the app and in user settings, and
 * RequestAPI runs again. Any other failure posts a FAILURE PlayRuleEvent. A non-null rule in the
 * reply gets the calling party type, is recorded for auto profile tunes when its type is
 * PROFILE_RBT_AUTO, and is posted as SUCCESS.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.PlayRuleEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.AutoProfileTuneDataSource;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SetDefaultPlayRuleRequest extends BaseStoreRequest {
    private PlayRule playRule;
    private String MSISDN;
    /**
     * Supplies the fallback token read by getQueryOptions and receives the renewed token after a
     * refresh.
     */
    UserSettingsDataSource db;
    /**
     * Static, so every instance shares one counter; the first send makes it 1, two retries make it
     * 2 and 3, and a third expired-token failure is then reported instead of retried.
     */
    private static int retryCount=0;
    private boolean isReverse;
    private CallingParty.CallingPartyType callingPartyType;
    /**
     * Set on every PlayRuleEvent this request posts; the value PROFILE_RBT_AUTO also triggers the
     * auto profile tune update.
     */
    Constants.Play_Rule_Type type;
    /**
     * Optional; when it is null, only EventBus subscribers learn the result.
     */
    private BaseLineAPICallBack<PlayRule> mPresenter;

    /**
     * Used when no callback is given, so mPresenter stays null.
     */
    public SetDefaultPlayRuleRequest(Context context, PlayRule playRule, String MSISDN, boolean isReverse,CallingParty.CallingPartyType callingPartyType,
                                     Constants.Play_Rule_Type type) {
        super(context);
        this.playRule = playRule;
        this.MSISDN = MSISDN;
        this.isReverse = isReverse;
        this.callingPartyType=callingPartyType;
        // to get the values from user settings
        this.db = new UserSettingsDataSource(DeviceUtils.appContext);
        this.type = type;
    }
    /**
     * This constructor carries a callback but no type; the builder sets the type afterwards.
     */
    public SetDefaultPlayRuleRequest(Context context, PlayRule playRule, String MSISDN, boolean isReverse,CallingParty.CallingPartyType callingPartyType,
                                     BaseLineAPICallBack<PlayRule> callback) {
        super(context);
        this.playRule = playRule;
        this.MSISDN = MSISDN;
        this.isReverse = isReverse;
        this.callingPartyType=callingPartyType;
        this.mPresenter = callback;
        // to get the values from user settings
        this.db = new UserSettingsDataSource(DeviceUtils.appContext);
    }

    private PlayRule getPlayRule() {
        return playRule;
    }

    private PlayRule requestBody() {
        return getPlayRule();
    }

    /**
     * The counter goes up before the call, so the failure handler sees the number of attempts
     * made, this one included.
     */
    void RequestAPI() {
        retryCount++;
        HttpClientService.ImplementationForStorePost.get(getQueryOptions()).doSetDefaultPlayRule(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), requestBody(), new BaseLineCallBack<PlayRule>() {

            @Override
            public void failure(RetrofitError error) {
                // Turns the Retrofit error into the server's error response so its code can be
                // compared.
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);

                if(retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED ){

                    // refresh the expired token and retry the request
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    // The new token is requested with the storefront id as a string and the device
                    // application context.
                    AuthenticationToken authToken = AuthenticationTokenRequestSync.newRequest()
                            .msisdn(msisdn)
                            .storeId(Integer.toString(Configuration.getStorefrontID()))
                            .build(DeviceUtils.appContext)
                            .executeSync();
                    // Both the in-memory token and the saved "token" setting are updated, so the
                    // retry sends the new value whichever source getQueryOptions reads.
                    BaselineApp.setAuthToken(authToken);
                    db.updateSettings(new UserSettings("token", authToken.getToken()));
                    // The retry calls RequestAPI again, which rebuilds the query options and so
                    // sends the renewed token.
                    RequestAPI();
                }else {
                    // The failure event carries the ErrorResponse, and its type lets subscribers
                    // match it to the kind of rule.
                    PlayRuleEvent event = new PlayRuleEvent(Constants.Result.FAILURE, errorResponse);
                    event.setType(type);
                    EventBus.getDefault().post(event);
                    if(mPresenter!=null )
                    mPresenter.failed(errorResponse);
                }
            }

            @Override
            public void success(final PlayRule playRule, final Response response) {
                if (playRule != null) {
                    // The calling party type given to this request is copied onto the returned
                    // rule before the event or the callback sees it.
                    playRule.setCallingPartyType(callingPartyType);
                    // An auto tune is recorded as set here, whatever screen is open, so that the
                    // receivers find it when its condition ends.
                    if (type == Constants.Play_Rule_Type.PROFILE_RBT_AUTO) {
                        // Records the asset id as a string and the asset's reference id, with the
                        // flag set to true.
                        AutoProfileTuneDataSource.getInstance(mContext).updateAutoProfileTuneRefId(String.valueOf(playRule.getAsset().getId()), true, playRule.getAsset().getReference_id());
                    }
                    // The event is posted before the callback runs, so EventBus subscribers are
                    // notified ahead of the presenter.
                    PlayRuleEvent event = new PlayRuleEvent(Constants.Result.SUCCESS, playRule);
                    event.setType(type);
                    EventBus.getDefault().post(event);
                    if(mPresenter!=null )
                    mPresenter.success(playRule);
                }
            }
        });
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // The reset is needed because the counter is static and would otherwise carry attempts
        // over from an earlier request.
        retryCount=0;
        this.Validate();
        RequestAPI();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        final List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The token is read on every call, so a retry uses the refreshed token; with no token in
        // memory it falls back to the "token" user setting.
        queryOptions.add(new QueryOptions("cred.token",BaselineApp.getAuthToken()==null? db.getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        return queryOptions;
    }

    public SetDefaultPlayRuleRequestBuilder newRequest() {
        return new SetDefaultPlayRuleRequestBuilder();
    }

    public static class SetDefaultPlayRuleRequestBuilder extends BaseRequest.BaseRequestBuilder {


        private PlayRule playRule;
        private String MSISDN;
        private boolean isReverse;
        private CallingParty.CallingPartyType callingPartyType;
        Constants.Play_Rule_Type type;
        private BaseLineAPICallBack<PlayRule> mPresenter;

        private SetDefaultPlayRuleRequestBuilder self() {
            return this;
        }

        @Override
        public SetDefaultPlayRuleRequest build(final Context context) {
            // A callback selects the callback constructor, and the play rule type set on the
            // builder is then copied onto the request.
            if(mPresenter!=null) {
                SetDefaultPlayRuleRequest request = new SetDefaultPlayRuleRequest(context, playRule, MSISDN, isReverse,callingPartyType,
                        mPresenter);
                request.type = type;
                return request;
            } else
                return new SetDefaultPlayRuleRequest(context, playRule, MSISDN, isReverse,callingPartyType,type);
        }

        /**
         * Without this call the type stays null, no auto profile tune is recorded, and events
         * carry a null type.
         */
        public SetDefaultPlayRuleRequestBuilder playRuleType(Constants.Play_Rule_Type type) {
            this.type = type;
            return self();
        }

        public SetDefaultPlayRuleRequestBuilder setCallerType(final CallingParty.CallingPartyType callingPartyType) {
            this.callingPartyType = callingPartyType;
            return self();
        }

        public SetDefaultPlayRuleRequestBuilder setMSISDN(String MSISDN) {
            this.MSISDN = MSISDN;
            return self();
        }

        public SetDefaultPlayRuleRequestBuilder setPlayRule(final PlayRule playRule) {
            this.playRule = playRule;
            return self();
        }

        public SetDefaultPlayRuleRequestBuilder setReverse(final boolean isReverse) {
            this.isReverse = isReverse;
            return self();
        }

        /**
         * Setting a callback makes build choose the callback constructor.
         */
        public SetDefaultPlayRuleRequestBuilder callback(final BaseLineAPICallBack<PlayRule> callback) {
        this.mPresenter=callback;
            return self();
        }
    }
}
