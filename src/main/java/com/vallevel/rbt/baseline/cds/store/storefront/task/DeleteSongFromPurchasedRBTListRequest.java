/*
 * Removes one asset from the purchased ringback list and reports the result on the EventBus and,
 * when given, to a callback. With the selection model enabled it reports success at once without
 * calling the server; otherwise it sends a delete by asset id with query options from
 * getQueryOptions. Any failure, not only an expired token, triggers a synchronous token fetch and
 * a resend while the shared static retry count is under three. Success messages are built from
 * this request's asset id and flag rather than from the server body.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task;

import android.content.Context;

import com.vallevel.rbt.baseline.application.BaselineApp;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.authentication.AuthenticationToken;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.DeleteTrackMessage;
import com.vallevel.rbt.baseline.cds.store.storefront.task.events.DeleteTrackMessageEvent;
import com.vallevel.rbt.baseline.cds.store.storefront.task.support.BaseStoreRequest;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.Sqlite.UserSettingsDataSource;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteSongFromPurchasedRBTListRequest extends BaseStoreRequest {

    /**
     * Shared by all instances because it is static; execute resets it to 0 and each server send
     * adds one, allowing at most three sends per run.
     */
    private static int retryCount = 0;
    String itemType;
    BaseLineAPICallBack<DeleteTrackMessage> mCallback;
    private long assetId;
    private Asset asset;
    /**
     * Passed back in every success message so listeners can tell this delete followed a
     * special-callers play-rule delete.
     */
    private boolean isAfterSpecialCallersPlayruleRequest;
    /**
     * When true, RequestAPI reports success locally and never counts an attempt.
     */
    private boolean isSelectionModelEnabled;

    /**
     * Without a callback itemType stays null, and getQueryOptions still adds item_type with that
     * null value.
     */
    public DeleteSongFromPurchasedRBTListRequest(Context mContext, long assetId,
        boolean isAfterSpecialCallersPlayruleRequest, boolean isSelectionModelEnabled) {
        super(mContext);
        this.assetId = assetId;
        this.isAfterSpecialCallersPlayruleRequest = isAfterSpecialCallersPlayruleRequest;
        this.isSelectionModelEnabled = isSelectionModelEnabled;
    }

    /**
     * Callback constructor; the only one that takes itemType.
     */
    public DeleteSongFromPurchasedRBTListRequest(Context mContext, long assetId, String itemTypeParam,
        boolean isAfterSpecialCallersPlayruleRequest, boolean isSelectionModelEnabled,
        BaseLineAPICallBack<DeleteTrackMessage> callback) {
        super(mContext);
        this.assetId = assetId;
        this.isAfterSpecialCallersPlayruleRequest = isAfterSpecialCallersPlayruleRequest;
        this.isSelectionModelEnabled = isSelectionModelEnabled;
        this.itemType = itemTypeParam;
        this.mCallback = callback;
    }

    public static DeleteSongFromPurchasedRBTListRequestBuilder newRequest() {
        return new DeleteSongFromPurchasedRBTListRequestBuilder();
    }

    @Override
    protected void Validate() {

    }

    void RequestAPI() {

        // With the selection model enabled the deletion is reported as done without a server call
        if (isSelectionModelEnabled) {
            // The success event and the callback get the same message, carrying the asset id and
            // the special-callers flag.
            DeleteTrackMessage deleteTrackSongsMessage = new DeleteTrackMessage();
            deleteTrackSongsMessage.setAssetId(assetId);
            deleteTrackSongsMessage.setAfterSpecialCallerPlayruleDeleteReq(isAfterSpecialCallersPlayruleRequest);
            EventBus.getDefault().post(new DeleteTrackMessageEvent(Constants.Result.SUCCESS, deleteTrackSongsMessage));
            if (mCallback != null) {
                mCallback.success(deleteTrackSongsMessage);
            }
        } else {
            // Counted before each send, so the first send makes it 1.
            retryCount = retryCount + 1;
            HttpClientService.ImplementationForStore.get(getQueryOptions()).doDeleteSongFromPurchasedRBTList(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), Long.toString(assetId),
                new BaseLineCallBack<DeleteTrackMessage>() {
                    @Override
                    public void failure(RetrofitError error) {

                        // Sends run with the count at 1, 2 and 3; when the third fails 3 < 3 is
                        // false, so the failure event and callback fire. Every earlier failure,
                        // whatever its cause, leads to a new token and another send.
                        if (retryCount < 3) {
                            UserSettingsDataSource mDb = UserSettingsDataSource.getInstance(mContext);
                            String mMSISDN = mDb.getUserSettings("MSISDN").getValue();
                            // Blocks the failure handler while the token is fetched for the stored
                            // MSISDN; the new token goes only to BaselineApp, where
                            // getQueryOptions reads it on the resend.
                            AuthenticationToken authenticationToken = AuthenticationTokenRequestSync.newRequest().msisdn(mMSISDN).storeId(Integer.toString(Configuration.getStorefrontID())).build(DeviceUtils.appContext).executeSync();
                            BaselineApp.setAuthToken(authenticationToken);
                            RequestAPI();
                        } else {
                            EventBus.getDefault().post(new DeleteTrackMessageEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(error)));
                            if (mCallback != null) {
                                mCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                            }
                        }

                    }

                    @Override
                    public void success(DeleteTrackMessage deleteTrackSongsMessage, Response response) {
                        // The server body is not used; the reported message is rebuilt from this
                        // request's asset id and flag.
                        DeleteTrackMessage deleteTrackSongsMessage1 = new DeleteTrackMessage();
                        deleteTrackSongsMessage1.setAssetId(assetId);
                        deleteTrackSongsMessage1.setAfterSpecialCallerPlayruleDeleteReq(isAfterSpecialCallersPlayruleRequest);
                        EventBus.getDefault().post(new DeleteTrackMessageEvent(Constants.Result.SUCCESS, deleteTrackSongsMessage1));
                        if (mCallback != null) {
                            mCallback.success(deleteTrackSongsMessage1);
                        }
                    }
                });

        }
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
        options.add(new QueryOptions("cred.token",
            BaselineApp.getAuthToken() == null ? "YOUR_CRED_TOKEN" : BaselineApp
                .getAuthToken().getToken()));
        options.add(new QueryOptions("item_type", itemType));
        return options;
    }

    /**
     * Collects settings through chained setters; build chooses the constructor by whether a
     * callback was set.
     */
    public static class DeleteSongFromPurchasedRBTListRequestBuilder extends BaseRequestBuilder {


        private long assetId;
        private boolean isAfterSpecialCallersPlayruleDeleteRequest;
        private boolean isSelectionModelEnabled;
        private Asset asset;
        private String itemType;
        private BaseLineAPICallBack<DeleteTrackMessage> callBack;

        public DeleteSongFromPurchasedRBTListRequestBuilder() {
        }

        private DeleteSongFromPurchasedRBTListRequestBuilder self() {
            return this;
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder assetId(long assetId) {
            this.assetId = assetId;
            return self();
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder isAfterSpecialCallersPlayRuleDelete(
            boolean isAfterSpecialCallersPlayrule) {
            this.isAfterSpecialCallersPlayruleDeleteRequest = isAfterSpecialCallersPlayrule;
            return self();
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder isSelectionModelEnabled(
            boolean isSelectionModelEnabled) {
            this.isSelectionModelEnabled = isSelectionModelEnabled;
            return self();
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder itemType(String itemType) {
            this.itemType = itemType;
            return self();
        }

        public DeleteSongFromPurchasedRBTListRequestBuilder callBack(BaseLineAPICallBack<DeleteTrackMessage> callBack) {
            this.callBack = callBack;
            return self();
        }


        @Override
        public DeleteSongFromPurchasedRBTListRequest build(Context context) {
            DeleteSongFromPurchasedRBTListRequest request = null;
            if (callBack != null) {
                request = new DeleteSongFromPurchasedRBTListRequest(context, assetId, itemType,
                    isAfterSpecialCallersPlayruleDeleteRequest, isSelectionModelEnabled, callBack);
            } else {
                request = new DeleteSongFromPurchasedRBTListRequest(context, assetId,
                    isAfterSpecialCallersPlayruleDeleteRequest, isSelectionModelEnabled);
            }
            return request;
        }

    }

}
