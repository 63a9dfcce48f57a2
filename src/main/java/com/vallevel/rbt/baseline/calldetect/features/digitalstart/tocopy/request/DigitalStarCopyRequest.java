/*
 * Requests display content for a call from the store server. The query options are the store id,
 * the auth token, an optional language, the joined caller and called number lists, and the call
 * type. execute waits three seconds on a Timer thread, then fetchContent makes the call. Its
 * failure handler refreshes an expired token and retries, retries network timeouts, or hands the
 * error to the callback. Builder collects the callback, numbers and type and builds the request
 * with a context.
 */
package com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.request;

import android.content.Context;

import com.vallevel.util.ListJoiner;
import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.task.AuthenticationTokenRequest;
import com.vallevel.rbt.baseline.calldetect.features.digitalstart.tocopy.model.DigitalStartItem;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DebugLogger;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DigitalStarCopyRequest extends BaseRequest {
    private static final DebugLogger logger = DebugLogger.forClass(DigitalStarCopyRequest.class);

    private BaseLineAPICallBack<DigitalStartItem> callback;
    private String callerNumber;
    private String calledNumber;
    private String callType;
    private String language;
    /**
     * Static, so all instances share it. execute resets it, and every fetchContent raises it,
     * including retries after a timeout.
     */
    private static int authRetryCount;  //for preventing authentication expire loop
    /**
     * Per request, this allows at most two extra fetches after network timeouts.
     */
    private int networkRetriesLeft = 2; //remaining retries on network timeout

    public DigitalStarCopyRequest(Context context, BaseLineAPICallBack<DigitalStartItem> callback, String callerNumber, String calledNumber, String callType) {
        super(context);
        this.callerNumber = callerNumber;
        this.calledNumber = calledNumber;
        this.callType = callType;
        this.callback = callback;
        // Read once here, so every retry sends the same language.
        language = UserSettingsDataSource.getInstance(DeviceUtils.applicationContext).getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
    }



    public static Builder builder() {
        return new Builder();
    }


    private void fetchContent() {
        // Counted before the call. The first fetch makes it 1, so token-refresh retries happen
        // while it is 1 or 2, which allows at most three fetches when the token keeps expiring.
        authRetryCount++;
        HttpClientService.ImplementationForStore.get(getQueryOptions()).getContentToBeDisplayedForDigitalStarCopy(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<DigitalStartItem>() {
            @Override
            public void success(DigitalStartItem digitalStartItem, Response response) {
                if (callback != null) {
                    callback.success(digitalStartItem);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                logger.error("what error you got " +  errorResponse.getCode() + " " + errorResponse.getSubCode());
                // Token expiry is checked before timeouts and the branches exclude each other. An
                // expired token after the limit falls through to callback.failed.
                if(authRetryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    AuthenticationTokenRequest.newRequest()
                            .msisdn(msisdn)
                            .storeId(""+ Configuration.getStorefrontID())
                            .callback(new BaseLineAPICallBack<AuthenticationToken>() {
                                @Override
                                public void success(AuthenticationToken authToken) {
                                    // The new token is stored in memory and under the "token"
                                    // setting, which getQueryOptions falls back to, before the
                                    // refetch.
                                    BaselineApp.setAuthToken(authToken);
                                    UserSettingsDataSource.getInstance(DeviceUtils.applicationContext).updateSettings(new UserSettings("token", authToken.getToken()));
                                    fetchContent();
                                }

                                @Override
                                public void failed(ErrorResponse errorResponse) {
                                    // A failed refresh ends the request with the refresh error
                                    // rather than the original one.
                                    if(callback != null) {
                                        callback.failed(errorResponse);
                                    }
                                }
                            }).build(DeviceUtils.applicationContext).execute();
                }
                else if(networkRetriesLeft > 0 && errorResponse.getCode() == ErrorCode.NETWORK_TIMEOUT) {
                    networkRetriesLeft--;
                    logger.error(" count for network " + networkRetriesLeft);
                    fetchContent();
                }
                else if (callback != null) {
                    callback.failed(errorResponse);
                }
            }
        });
    }


    @Override
    public void execute() {
        // Reset so a new execute starts its token retries from zero. Because the field is static,
        // this also resets the count of any other request in flight.
        authRetryCount = 0;
        // Each execute creates a new Timer, and its thread runs fetchContent after 3000 ms.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                fetchContent();
            }
        }, 3000L);
    }

    @Override
    protected List<QueryOptions> getQueryOptions() {
        String token;
        // Prefers the in-memory token and falls back to the stored "token" setting.
        if (BaselineApp.getAuthToken() != null && BaselineApp.getAuthToken().getToken() != null) {
            token = BaselineApp.getAuthToken().getToken();
        } else {
            token = UserSettingsDataSource.getInstance(DeviceUtils.applicationContext).getUserSettings("token").getValue();
        }
        List<QueryOptions> list = new ArrayList<>();
        list.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        list.add(new QueryOptions("cred.token", token));

        if (language != null && !language.isEmpty()) {
            list.add(new QueryOptions("language", language));
        }
        // If either number lookup or join throws, the exception is printed and both caller and
        // called are left out, while type is still added.
        try {
            List<String> caller = CallNumberHelper.getNumbers(mContext, callerNumber, token);
            List<String> called = CallNumberHelper.getNumbers(mContext, calledNumber, token);

            String callerString = ListJoiner.join(CallNumberHelper.getSeparator(mContext), caller);
            String calledString = ListJoiner.join(CallNumberHelper.getSeparator(mContext), called);
            list.add(new QueryOptions("caller", callerString));
            list.add(new QueryOptions("called", calledString));

        } catch (Exception e) {
            e.printStackTrace();
        }
        // type is null when the Builder's setType was not called.
        list.add(new QueryOptions("type", callType));
        return list;
    }

    public static class Builder extends BaseRequest.BaseRequestBuilder {
        private String called;
        private String caller;
        private String type;
        BaseLineAPICallBack<DigitalStartItem> callback;

        private Builder self() {
            return this;
        }

        public Builder setCallback(BaseLineAPICallBack<DigitalStartItem> callback) {
            this.callback = callback;
            return self();
        }

        public Builder setCaller(String caller) {
            this.caller = caller;
            return self();
        }

        public Builder setCalled(String called) {
            this.called = called;
            return self();
        }

        @Override
        public BaseRequest build(Context mContext) {
            // Fields never set stay null and are passed on as they are.
            return new DigitalStarCopyRequest(mContext, callback, caller, called, type);
        }

        public Builder setType(String type) {
            this.type = type;
            return this;
        }
    }
}
