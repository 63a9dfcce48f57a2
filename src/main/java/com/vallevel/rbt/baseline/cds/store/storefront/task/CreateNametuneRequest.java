/*
 * Submits a nametune for a name and language, and reports the outcome as a toast, plus an
 * analytics event on success. execute resets a retry counter shared by all instances and calls
 * requestApi, which rebuilds the query options and body on each attempt. When the server reports
 * an expired authentication token, the failure handler fetches a new token synchronously and
 * stores it in BaselineApp and in the settings database. It then calls requestApi again, so the
 * retried attempt carries the new token.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.airtelin.hellotunes.R;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;
import com.vallevel.rbt.baseline.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateNametuneRequest extends BaseStoreRequest {

    int     mStoreId;
    String  mCredToken;
    String  mName;
    String  mLanguage;
    /**
     * Static, so it counts attempts across every instance; execute sets it to 0 and requestApi
     * adds 1 before each call, which makes the first call attempt 1.
     */
    private static int retryCount;
    Context mContext;
    /**
     * Supplies the stored token setting when BaselineApp holds no token in memory.
     */
    UserSettingsDataSource mDatabase;


    public CreateNametuneRequest(
            Context context,
            int storeId,
            String credential,
            String name,
            String language
    ) {
        mContext = context;
        mStoreId = storeId;
        mCredToken = credential;
        mName = name;
        mLanguage = language;
        // Opened on the application context rather than on the context passed in.
        mDatabase = new UserSettingsDataSource(DeviceUtils.appContext);
    }

    @Override
    protected void Validate() {
    }

    public static CreateNametuneRequestBuilder newRequest() {
        return new CreateNametuneRequestBuilder();
    }

    @Override
    public void execute() {
        retryCount = 0;
        Validate();
        requestApi();
    }

    private void requestApi() {
        retryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).createNametune(Configuration.SERVER_NAME_STORE,
                Configuration.getVersion(),
                requestBody(),
                new BaseLineCallBack<String>() {
                    @Override
                    public void failure(RetrofitError error) {
                        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);

                        // The counter is raised before each call, so attempts 1 and 2 may retry
                        // after an expired token and attempt 3 falls through to the error toast:
                        // at most three calls per execute. Any other error code shows the general
                        // message at once.
                        if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                            String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();

                            // executeSync blocks until the token request returns, and the new
                            // token is read straight from its result.
                            AuthenticationToken authToken = AuthenticationTokenRequestSync.newRequest()
                                    .msisdn(msisdn)
                                    .storeId(Integer.toString(Configuration.getStorefrontID()))
                                    .build(DeviceUtils.appContext)
                                    .executeSync();

                            // If the refreshed token is null, the handler ends without a retry or
                            // a message.
                            if (authToken.getToken() != null) {

                                // Both stores are updated before the retry because getQueryOptions
                                // prefers BaselineApp's token and otherwise reads the token
                                // setting.
                                BaselineApp.setAuthToken(authToken);
                                UserSettingsDataSource dataSource = UserSettingsDataSource.getInstance(DeviceUtils.appContext);
                                dataSource.updateSettings(new UserSettings("token", authToken.getToken()));
                                requestApi();
                            }
                        } else {
                            UiUtils.showMessage(mContext,mContext.getResources().getString(R.string.app_error_general_desc),true);
                        }
                    }

                    @Override
                    public void success(String other, Response response) {
                        // Success ignores the response body, and the analytics label is the
                        // submitted name.
                        UiUtils.showMessage(mContext,mContext.getResources().getString(R.string.nametune_created_success_message),true);
                        Configuration.getInstance().doSendGAForEvent(mContext.getString(R.string.screen_nametune_create), mContext.getString(R.string.category_nametune_toaster), mContext.getString(R.string.action_nametune_create_success), mName);
                    }
                });
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptionsList = new ArrayList<>();
        queryOptionsList.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The in-memory token wins, and the stored token setting is read only when BaselineApp has
        // none.
        queryOptionsList.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? mDatabase.getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        return queryOptionsList;
    }

    private HashMap<String, String> requestBody() {
        // The celebrity comes from the app configuration, not from the builder, so every request
        // sends the same celebrity for a given configuration.
        String celebrityName = BaselineApp.getInstance().getAppConfig().getNametuneDTO().getCrateNametuneDTO().getCelebrityName();
        HashMap<String, String> body = new HashMap<>();
        body.put("text", mName);
        body.put("language", mLanguage);
        body.put("celebrity", celebrityName);
        return body;
    }


    /**
     * Carries the four values into the constructor; a field that is never set stays 0 or null.
     */
    public static class CreateNametuneRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private int    storeId;
        private String credToken;
        private String name;
        private String language;

        public CreateNametuneRequestBuilder storeId(int storeId) {
            this.storeId = storeId;
            return self();
        }

        public CreateNametuneRequestBuilder credToken(String token) {
            this.credToken = token;
            return self();
        }

        public CreateNametuneRequestBuilder name(String name) {
            this.name = name;
            return self();
        }

        public CreateNametuneRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

        private CreateNametuneRequestBuilder self() {
            return this;
        }

        @Override
        public BaseRequest build(Context context) {
            return new CreateNametuneRequest(
                    context,
                    storeId,
                    credToken,
                    name,
                    language
            );
        }
    }
}
