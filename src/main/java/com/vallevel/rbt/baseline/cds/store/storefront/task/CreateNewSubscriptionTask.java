/*
 * Creates a subscription on the storefront for a store id and a catalog subscription id, sending a
 * SubscriptionInfo2 as the body. Each result goes to the BaseLineAPICallBack given to the builder
 * or, when none was given, out as a SubscriptionDetailEvent on the default EventBus. execute
 * resets a retry counter shared by all instances, validates the ids, then calls RequestAPI, which
 * rebuilds the query options on each attempt. On an expired-token error it asks for a new token
 * asynchronously, saves it and calls RequestAPI again.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.SubscriptionDetailEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.ui.pricing.SubscriptionInfo2;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CreateNewSubscriptionTask extends BaseStoreRequest {
    /**
     * Static, so all instances share it; execute sets it to 0 and RequestAPI adds 1 before each
     * call.
     */
    private static int retyCount = 0;
    private String storeId;
    private String subscriptionId;
    /**
     * Never null, because the builder puts in an empty SubscriptionInfo2 when no body was set.
     */
    private final SubscriptionInfo2 comboApiSubscriptionDto;
    /**
     * When null, results are posted as SubscriptionDetailEvent instead of being handed to a
     * callback.
     */
    private BaseLineAPICallBack<Subscription> subscriptionCallBack;


    public CreateNewSubscriptionTask(final Context context, final String storeId, final String subscriptionId, SubscriptionInfo2 comboApiSubscriptionDto, BaseLineAPICallBack<Subscription> subscriptionCallBack) {
        super(context);
        this.storeId = storeId;
        this.subscriptionId = subscriptionId;
        this.comboApiSubscriptionDto = comboApiSubscriptionDto;
        this.subscriptionCallBack = subscriptionCallBack;
    }


    public static CreateNewSubscriptionTaskBuilder newRequest() {
        return new CreateNewSubscriptionTaskBuilder();
    }

    private String requestBody() {
        return "";
    }

    @Override
    protected void Validate() {
        // Runs before any network work, so a null or blank id throws NullPointerException to the
        // caller of execute and nothing is sent.
        if (DeviceUtils.isNullOrBlank(storeId)) {
            throw new NullPointerException("storeId can not be null.");
        }
        if (DeviceUtils.isNullOrBlank(subscriptionId)) {
            throw new NullPointerException("subscriptionId can not be null.");
        }
    }

    @Override
    public void execute() {
        // Resetting here lets a new execute retry even after an earlier execute on this or any
        // other instance used up the count.
        retyCount = 0;
        Validate();
        RequestAPI();
    }

    private void RequestAPI() {
        // Raised before the call, so the failure handler sees 1 on the first attempt. Attempts 1
        // and 2 may retry, and the third goes to the error branch, which gives at most three calls
        // per execute.
        retyCount++;

        // getQueryOptions is evaluated for each attempt and may itself block on a token request
        // when no token is stored.
        HttpClientService.ImplementationForStore.get(getQueryOptions()).doCreateNewSubscription(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), comboApiSubscriptionDto, new BaseLineCallBack<Subscription>() {
            @Override
            public void failure(RetrofitError error) {
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);

                // Only an expired-token error within the attempt limit is retried; every other
                // failure, and an expired token on attempt 3, is reported with the error parsed
                // from the RetrofitError.
                if (retyCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    // The MSISDN setting identifies the user for the token request.
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();

                    // The token is asked for without blocking the UI thread that delivered this
                    // failure; the subscription is sent again once it arrives. If none comes, the
                    // original error is reported.
                    AuthenticationTokenRequest.newRequest()
                            .msisdn(msisdn)
                            .storeId(Integer.toString(Configuration.getStorefrontID()))
                            .callback(new BaseLineAPICallBack<AuthenticationToken>() {
                                @Override
                                public void success(AuthenticationToken authToken) {
                                    // Saved as the "token" setting, which the retry's rebuilt
                                    // query options read.
                                    BaselineApp.setAuthToken(authToken);
                                    UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", authToken.getToken()));
                                    RequestAPI();
                                }

                                @Override
                                public void failed(ErrorResponse tokenError) {
                                    if (subscriptionCallBack == null) {
                                        EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.FAILURE, errorResponse));
                                    } else {
                                        subscriptionCallBack.failed(errorResponse);
                                    }
                                }
                            })
                            .build(DeviceUtils.appContext)
                            .execute();
                } else {
                    if (subscriptionCallBack == null) {
                        EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
                    } else {
                        subscriptionCallBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                }
            }

            @Override
            public void success(Subscription subscription, Response response) {
                // A non-null body counts as success; a null body is wrapped in a new ErrorResponse
                // coded GENERAL_ERROR, which a callback receives through failed.
                if (subscription != null) {
                    if (subscriptionCallBack == null) {
                        EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS, subscription));
                    } else {
                        subscriptionCallBack.success(subscription);
                    }

                } else {
                    ErrorResponse errorResponse = new ErrorResponse();
                    errorResponse.setCode(ErrorCode.GENERAL_ERROR);
                    if (subscriptionCallBack == null) {
                        EventBus.getDefault().post(new SubscriptionDetailEvent(Constants.Result.SUCCESS, errorResponse));
                    } else {
                        subscriptionCallBack.failed(errorResponse);
                    }

                }
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queryOptionsList = new ArrayList<>();

        queryOptionsList.add(new QueryOptions("store_id", storeId));
        queryOptionsList.add(new QueryOptions("catalog_subscription_id", subscriptionId));

        // A stored token that is null or empty is fetched synchronously and used for this request
        // only; it is not saved to the settings or to BaselineApp here.
        String token = UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue();
        if (token == null || token.contentEquals("")) {
            String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();

            // executeSync blocks until the token request returns, so this call holds up whichever
            // thread builds the query options.
            AuthenticationToken authToken = (AuthenticationToken) AuthenticationTokenRequestSync.newRequest()
                    .msisdn(msisdn)
                    .storeId(Integer.toString(Configuration.getStorefrontID()))
                    .build(DeviceUtils.appContext)
                    .executeSync();

            queryOptionsList.add(new QueryOptions("cred.token", authToken.getToken()));
        } else {
            queryOptionsList.add(new QueryOptions("cred.token", UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue()));
        }

        return queryOptionsList;

    }


    public static class CreateNewSubscriptionTaskBuilder extends BaseRequestBuilder {
        private String storeId;
        private String subscriptionId;
        private String msisdn;
        private SubscriptionInfo2 comboApiSubscriptionDto;
        private BaseLineAPICallBack<Subscription> subscriptionCallBack;


        public CreateNewSubscriptionTaskBuilder() {
        }

        public CreateNewSubscriptionTaskBuilder body(SubscriptionInfo2 comboApiSubscriptionDto) {
            this.comboApiSubscriptionDto = comboApiSubscriptionDto;
            return self();
        }

        private CreateNewSubscriptionTaskBuilder self() {
            return this;
        }

        /**
         * Narrows the return type to CreateNewSubscriptionTask and replaces a null body with a
         * fresh SubscriptionInfo2, so the task always sends a body object.
         */
        @Override
        public CreateNewSubscriptionTask build(Context context) {
            return comboApiSubscriptionDto != null ? new CreateNewSubscriptionTask(
                    context,
                    storeId,
                    subscriptionId,
                    comboApiSubscriptionDto,
                    subscriptionCallBack
            ) : new CreateNewSubscriptionTask(
                    context,
                    storeId,
                    subscriptionId,
                    new SubscriptionInfo2(),
                    subscriptionCallBack
            );
        }

        /**
         * Optional; if it is left unset, results are sent over the EventBus.
         */
        public CreateNewSubscriptionTaskBuilder callback(BaseLineAPICallBack<Subscription> subscriptionCallBack) {
            this.subscriptionCallBack = subscriptionCallBack;
            return self();
        }

        public CreateNewSubscriptionTaskBuilder storeId(String storeId) {
            this.storeId = storeId;
            return self();
        }

        public CreateNewSubscriptionTaskBuilder subscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
            return self();
        }


    }
}
