package com.vallevel.rbt.baseline.userdefinedshuffle.request;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequestSync;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsSettingBody;
import com.vallevel.rbt.baseline.userdefinedshuffle.model.UdsStatusResponse;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Turns user defined shuffle on or off for the user's subscription. An expired token is fetched
 * again and the request resent, up to three sends per execute().
 */
public class UserDefinedShuffleRequest extends BaseStoreRequest {

    private final boolean enabled;
    private final BaseLineAPICallBack<UdsStatusResponse> callback;
    private int retryCount;

    public UserDefinedShuffleRequest(Context context, boolean enabled, BaseLineAPICallBack<UdsStatusResponse> callback) {
        super(context);
        this.enabled = enabled;
        this.callback = callback;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    protected void Validate() {
    }

    @Override
    public void execute() {
        retryCount = 0;
        Validate();
        send();
    }

    private void send() {
        ++retryCount;
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .setUserDefinedShuffleStateForUser(Configuration.SERVER_NAME_STORE, Configuration.getVersion(),
                        new UdsSettingBody(enabled), new BaseLineCallBack<UdsStatusResponse>() {
                            @Override
                            public void success(UdsStatusResponse result, Response response) {
                                if (callback != null) callback.success(result);
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                ErrorResponse toReturn = ErrorHandler.getErrorResponseFromRetrofitError(error);
                                if (retryCount < 3 && toReturn != null
                                        && toReturn.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                                    AuthenticationToken token = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest()
                                            .msisdn(msisdn)
                                            .storeId(Integer.toString(Configuration.getStorefrontID()))
                                            .build(DeviceUtils.appContext)
                                            .executeSync();
                                    if (token.getToken() != null) {
                                        BaselineApp.setAuthToken(token);
                                        UserSettingsDataSource.getInstance(DeviceUtils.appContext)
                                                .updateSettings(new UserSettings("token", token.getToken()));
                                        send();
                                        return;
                                    }
                                }
                                if (callback != null) callback.failed(toReturn);
                            }
                        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queries = new ArrayList<>();
        queries.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The in-memory token wins; the stored token is used only when none is held in memory.
        queries.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null
                ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue()
                : BaselineApp.getAuthToken().getToken()));
        return queries;
    }

    /**
     * enabled/callback and setEnabled/setCallback are the same setters under both names the
     * callers use.
     */
    public static class Builder extends BaseRequest.BaseRequestBuilder {

        private boolean enabled;
        private BaseLineAPICallBack<UdsStatusResponse> callback;

        public Builder enabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            return enabled(enabled);
        }

        public Builder callback(BaseLineAPICallBack<UdsStatusResponse> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setCallback(BaseLineAPICallBack<UdsStatusResponse> callback) {
            return callback(callback);
        }

        @Override
        public BaseRequest build(Context context) {
            return new UserDefinedShuffleRequest(context, enabled, callback);
        }
    }
}
