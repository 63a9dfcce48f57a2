/*
 * Deletes one ringback play rule on the store server by its id and reports the outcome on the
 * EventBus and, when given, to a callback. A builder picks one of three constructors from the type
 * and callback it was given. execute resets the shared retry counter and calls RequestAPI, which
 * sends the delete using query options from getQueryOptions. On an expired-token error the failure
 * handler fetches a new token synchronously, saves it in BaselineApp and in the user settings
 * table, and calls RequestAPI again. Caller-specific requests report through
 * DeleteCallerPlayRuleMessageEvent, and all others through DeleteMessageEvent carrying the
 * play-rule type.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorCode;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.ErrorResponse;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteCallerPlayRuleMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteCallerPlayRuleMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettings;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.pushnotification.alarmjobs.DeleteProfileTuneJob;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteDefaultPlayRuleRequest extends BaseStoreRequest {

    /**
     * Counts attempts in the current run and is shared by every instance because it is static;
     * execute sets it to 0 and RequestAPI adds one before each send.
     */
    private static int retryCount = 0;
    /**
     * Opened on the application context in every constructor; getQueryOptions reads the saved
     * token from it and the failure handler writes a refreshed token into it.
     */
    UserSettingsDataSource db;
    private BaseLineAPICallBack<DeleteMessageEvent> mCallBack;
    /**
     * Selects which event family is posted: true for caller-specific deletes, whose success event
     * carries callerId and songId back to listeners.
     */
    private boolean isCallerDeleteReq;
    private PlayRule playRule;
    private String playruleId;
    private String callerId;
    private String songId;
    /**
     * Copied onto every DeleteMessageEvent; the callback constructor leaves it null.
     */
    private Constants.Play_Rule_Type type;
    private String itemType;

    /**
     * Used for play-rule types other than NORMAL_RBT; no callback is kept, so results go only to
     * the EventBus.
     */
    public DeleteDefaultPlayRuleRequest(Context mContext, String playruleId, boolean isCallerDeleteReq,
                                        String callerId, String songId, Constants.Play_Rule_Type type, String itemTypeParam) {
        super(mContext);
        this.playruleId = playruleId;
        this.callerId = callerId;
        this.songId = songId;
        this.isCallerDeleteReq = isCallerDeleteReq;
        db = new UserSettingsDataSource(DeviceUtils.appContext);
        this.type = type;
        this.itemType = itemTypeParam;
    }

    /**
     * Used for NORMAL_RBT or an unset type when no callback is given; type is fixed to NORMAL_RBT.
     */
    public DeleteDefaultPlayRuleRequest(Context mContext, String playruleId, boolean isCallerDeleteReq,
                                        String callerId, String songId, String itemTypeParam) {
        super(mContext);
        this.playruleId = playruleId;
        this.callerId = callerId;
        this.songId = songId;
        this.isCallerDeleteReq = isCallerDeleteReq;
        db = new UserSettingsDataSource(DeviceUtils.appContext);
        type = Constants.Play_Rule_Type.NORMAL_RBT;
        this.itemType = itemTypeParam;
    }

    /**
     * Used when a callback is given for NORMAL_RBT or an unset type; isCallerDeleteReq stays false
     * and callerId and type stay null, so results go through DeleteMessageEvent and the callback.
     */
    public DeleteDefaultPlayRuleRequest(Context mContext, BaseLineAPICallBack<DeleteMessageEvent> mCallBack,
                                        String playruleId, String songId, String itemTypeParam) {
        super(mContext);
        this.mCallBack = mCallBack;
        this.playruleId = playruleId;
        this.songId = songId;
        db = new UserSettingsDataSource(DeviceUtils.appContext);
        this.itemType = itemTypeParam;
    }

    public static DeleteDefaultPlayRuleRequestBuilder newRequest() {
        return new DeleteDefaultPlayRuleRequestBuilder();
    }

    /**
     * Converts the Retrofit error into an ErrorResponse; the callback is told only on the
     * non-caller path, after the event has been posted.
     */
    private void postErrorEvent(RetrofitError error) {
        ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
        if (isCallerDeleteReq) {
            EventBus.getDefault().post(new DeleteCallerPlayRuleMessageEvent(Constants.Result.FAILURE, errorResponse));
        } else {
            DeleteMessageEvent deleteMessageEvent = new DeleteMessageEvent(Constants.Result.FAILURE, errorResponse);
            deleteMessageEvent.setType(type);
            EventBus.getDefault().post(deleteMessageEvent);
            if (mCallBack != null) {
                mCallBack.failed(errorResponse);
            }
        }
    }

    @Override
    protected void Validate() {

    }

    /**
     * Each call counts as one attempt before sending; the delete is addressed by playruleId in the
     * path, with store, token and item type taken from getQueryOptions.
     */
    void RequestAPI() {

        retryCount = retryCount + 1;

        HttpClientService.ImplementationForStore.get(getQueryOptions()).doDeleteDefaultPlayRule(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), playruleId, new BaseLineCallBack<DeleteCallerPlayRuleMessage>() {
            @Override
            public void failure(RetrofitError error) {
                // RequestAPI sets the count to 1, 2 and 3 on successive sends, so once the third
                // send fails 3 < 3 is false and the error is posted: a run makes at most three
                // sends. Any error other than an expired token is posted after the first failure.
                ErrorResponse errorResponse = ErrorHandler.getErrorResponseFromRetrofitError(error);
                // On an expired token, fetch a new one and retry the request
                if (retryCount < 3 && errorResponse.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    UserSettingsDataSource mDb = UserSettingsDataSource.getInstance(mContext);
                    String mMSISDN = mDb.getUserSettings("MSISDN").getValue();
                    // Fetches a new token synchronously for the MSISDN stored in user settings and
                    // the configured storefront id; the failure handler blocks until it returns.
                    AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(mMSISDN).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
                    if (authenticationToken.getToken() != null) {
                        // Stored in both places so the next getQueryOptions call, which prefers
                        // BaselineApp's token and falls back to the table, sends the new value.
                        BaselineApp.setAuthToken(authenticationToken);
                        db.updateSettings(new UserSettings("token", authenticationToken.getToken()));
                        // Resends with the same playruleId and callback; the shared count keeps
                        // rising because execute is not called again.
                        RequestAPI();
                    } else {
                        // A token response without a token ends the run with the original error.
                        postErrorEvent(error);
                    }

                } else {
                    postErrorEvent(error);
                }
            }

            @Override
            public void success(DeleteCallerPlayRuleMessage deleteCallerPlayRuleMessage, Response response) {

                // The server body is ignored; the event is built from this request's callerId and
                // songId so listeners know which caller rule was removed.
                if (isCallerDeleteReq) {

                    DeleteCallerPlayRuleMessage deleteCallerPlayRuleMessage1 = new DeleteCallerPlayRuleMessage();

                    deleteCallerPlayRuleMessage1.setCallerId(callerId);
                    deleteCallerPlayRuleMessage1.setSongId(songId);

                    EventBus.getDefault().post(new DeleteCallerPlayRuleMessageEvent(Constants.Result.SUCCESS, deleteCallerPlayRuleMessage1));
                } else {
                    // An empty DeleteMessage is sent; listeners tell deletes apart by the type set
                    // on the event.
                    DeleteMessage deleteMessage = new DeleteMessage();

                    DeleteMessageEvent deleteMessageEvent = new DeleteMessageEvent(Constants.Result.SUCCESS, deleteMessage);
                    deleteMessageEvent.setType(type);
                    EventBus.getDefault().post(deleteMessageEvent);
                    // A successful non-caller delete clears this static flag in
                    // DeleteProfileTuneJob.
                    if (DeleteProfileTuneJob.deleteDisabled) {
                        DeleteProfileTuneJob.deleteDisabled = false;
                    }
                    if (mCallBack != null) {
                        mCallBack.success(deleteMessageEvent);
                    }

                }
            }
        });

    }

    @Override
    public void execute() {
        retryCount = 0;
        Validate();
        RequestAPI();
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = new ArrayList<QueryOptions>();

        options.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        options.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? db.getUserSettings("token").getValue() :


                BaselineApp.getAuthToken().getToken()));
        if (itemType != null)
            options.add(new QueryOptions("item_type", itemType));

        return options;
    }

    /**
     * Collects settings through chained setters and lets build pick the constructor.
     */
    public static class DeleteDefaultPlayRuleRequestBuilder extends BaseRequestBuilder {

        private boolean isCallerDeleteReq;
        private PlayRule playRule;
        private String playruleId;
        private String callerId;
        private String songId;
        private Constants.Play_Rule_Type type;
        private BaseLineAPICallBack<DeleteMessageEvent> presenter;
        private String itemType;

        public DeleteDefaultPlayRuleRequestBuilder() {
        }

        private DeleteDefaultPlayRuleRequestBuilder self() {
            return this;
        }


        public DeleteDefaultPlayRuleRequestBuilder isCallerDeleteReq(boolean isCallerDeleteReq) {
            this.isCallerDeleteReq = isCallerDeleteReq;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder playrule(PlayRule playRule) {
            this.playRule = playRule;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder playruleId(String playruleId) {
            this.playruleId = playruleId;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder callerId(String callerId) {
            this.callerId = callerId;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder songId(String songId) {
            this.songId = songId;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder type(Constants.Play_Rule_Type type) {
            this.type = type;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder itemType(String itemType) {
            this.itemType = itemType;
            return self();
        }

        public DeleteDefaultPlayRuleRequestBuilder callback(BaseLineAPICallBack<DeleteMessageEvent> presenter) {
            this.presenter = presenter;
            return self();
        }

        @Override
        public DeleteDefaultPlayRuleRequest build(Context context) {
            DeleteDefaultPlayRuleRequest request = null;
            if (type == Constants.Play_Rule_Type.NORMAL_RBT || type == null) {
                if (presenter != null) {
                    request = new DeleteDefaultPlayRuleRequest(context, presenter, playruleId, songId, itemType);
                } else {
                    request = new DeleteDefaultPlayRuleRequest(context, playruleId, isCallerDeleteReq, callerId, songId, itemType);
                }

            } else {
                request = new
                                DeleteDefaultPlayRuleRequest(context, playruleId, isCallerDeleteReq, callerId, songId, type, itemType);

            }
            return request;
        }

    }
}
