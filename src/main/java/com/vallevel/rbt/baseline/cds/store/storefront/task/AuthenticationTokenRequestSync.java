/*
 * Fetches an authentication token synchronously for a store and subscriber number and saves it as
 * the token user setting. executeSync starts GetTokenAsyncTask and blocks on get(), so the calling
 * thread waits for the network call made in doInBackground. That task picks the encrypted or plain
 * endpoint with the same feature flag as AuthenticationTokenRequest and builds its query options
 * through getQueryOptions. Retrofit errors come back as an error response attached to the returned
 * token instead of as exceptions.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.vallevel.rbt.baseline.Encryption.CryptoPayloadDto;
import com.vallevel.rbt.baseline.Encryption.RequestBodyManager;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.SyncBaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.features.AppFeatureFlags;
import com.vallevel.rbt.baseline.helpers.AppConfigConstants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutionException;

import retrofit.RetrofitError;

public class AuthenticationTokenRequestSync extends SyncBaseRequest {
    /**
     * The logger is keyed on AuthenticationTokenRequest, not on this class.
     */
    private static final DebugLogger sLogger = DebugLogger.forClass(AuthenticationTokenRequest.class);
    String store_id;
    String msisdn;
    RequestBodyManager requestBodyManager;
    /**
     * Rebuilt on every getQueryOptions call, so it holds the last list produced.
     */
    List<QueryOptions> options;

    public AuthenticationTokenRequestSync(Context mContext, String store_id, String msisdn) {
        super(mContext);
        this.store_id = store_id;
        this.msisdn = msisdn;
        requestBodyManager = new RequestBodyManager();
    }

    public static AuthenticationTokenTaskBuilder newRequest() {
        return new AuthenticationTokenTaskBuilder();
    }

    private CryptoPayloadDto requestEncryptedBody() {
        return requestBodyManager.getAuthenticationTokenEncryptedBody(msisdn);
    }

    /**
     * Same lookup as in AuthenticationTokenRequest: it returns true only when the Registration
     * module's HttpsAuthenticationAPI entry equals the text true, and throws NullPointerException
     * if the module or entry is missing.
     */
    public boolean checkIfHttpRequestEnabled() {

        boolean isHTTPsAPIEnabled;
        //Check If its HTTPs API Request

        BaselineApp baselineApp = (BaselineApp) DeviceUtils.appContext;
        HashMap<String, String> registrationModuleMap = baselineApp.getAppFeatures().get(AppConfigConstants.Modules.Registration.toString());
        String AuthenticationAPI = registrationModuleMap.get(AppConfigConstants.Registration.HttpsAuthenticationAPI.toString());

        isHTTPsAPIEnabled = AuthenticationAPI.contentEquals("true");

        Log.e("Is Https Token ", isHTTPsAPIEnabled + "");

        return isHTTPsAPIEnabled;
    }

    @Override
    public AuthenticationToken executeSync() {

        // If get() is interrupted or the task throws, this empty token is what gets returned,
        // after the stack trace is printed.
        AuthenticationToken authenticationToken = new AuthenticationToken();
        try {
            authenticationToken = new GetTokenAsyncTask().execute().get();
            // Only a token with a non-null value is saved, under the key token in
            // UserSettingsDataSource; an error result leaves the stored setting untouched.
            if (authenticationToken.getToken() != null) {
                UserSettings userSettings = new UserSettings("token", authenticationToken.getToken());
                UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(userSettings);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        return authenticationToken;
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        options = new ArrayList<>();
        options.add(new QueryOptions("store_id", store_id));
        // The key cred.msisdn is written as a literal string rather than through
        // NamedSpacedParametersAppender. A null msisdn throws NullPointerException here.
        if (!msisdn.isEmpty() && !AppFeatureFlags.isEncryptedFlowForRegistrationSupported()) {
            options.add(new QueryOptions("cred.msisdn", msisdn));
        }
        return options;
    }

    public static class AuthenticationTokenTaskBuilder extends BaseRequestBuilder {
        String store_id;
        String msisdn;

        /**
         * Returns the concrete type, so executeSync can be called on the result without a cast.
         */
        @Override
        public AuthenticationTokenRequestSync build(Context context) {
            return new AuthenticationTokenRequestSync(context, store_id, msisdn);
        }

        public AuthenticationTokenTaskBuilder self() {
            return this;
        }

        public AuthenticationTokenTaskBuilder storeId(String store_id) {
            this.store_id = store_id;
            return self();
        }

        public AuthenticationTokenTaskBuilder msisdn(String msisdn) {
            this.msisdn = msisdn;
            return self();
        }
    }


    private class GetTokenAsyncTask extends AsyncTask<Void, Void, AuthenticationToken> {
        @Override
        protected AuthenticationToken doInBackground(Void... params) {
            // Starts as an empty token so the catch block has an object to attach the error to,
            // because a failed call never reassigns it.
            AuthenticationToken authenticationToken = new AuthenticationToken();
            try {
                if (AppFeatureFlags.isEncryptedFlowForRegistrationSupported()) {
                    authenticationToken = HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                            .getAuthenticationTokenSyncEncrypted(Configuration.SERVER_NAME_STORE,
                                    Configuration.getVersion(), requestEncryptedBody());
                } else {
                    authenticationToken = HttpClientService.ImplementationForAuthentication.get(getQueryOptions())
                            .getAuthenticationTokenSync(Configuration.SERVER_NAME_STORE,
                                    Configuration.getVersion(), new Object());
                }
            } catch (RetrofitError e) {
                authenticationToken.setErrorResponse(ErrorHandler.getErrorResponseFromRetrofitError(e));
                sLogger.error("token sync error : " + e.toString());
            } finally {
                return authenticationToken;
            }
        }

        /**
         * This only defers to the superclass; the result is consumed through get() in executeSync.
         */
        @Override
        protected void onPostExecute(final AuthenticationToken authenticationToken) {
            super.onPostExecute(authenticationToken);
        }
    }
}
