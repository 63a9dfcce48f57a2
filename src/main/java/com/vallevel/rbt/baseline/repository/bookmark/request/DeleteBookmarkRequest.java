/*
 * Deletes one bookmark on the store by sending its id in a single-element list, and passes the
 * store's BookmarkStub reply to the callback. An expired-token error triggers a synchronous token
 * fetch with the stored MSISDN. The new token is saved to the app and user settings, and the
 * delete is sent again. Other errors go straight to failed. The constructor is private, so the
 * builder is the only way to make a request.
 */
package com.vallevel.rbt.baseline.repository.bookmark.request;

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
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkStub;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class DeleteBookmarkRequest extends BaseStoreRequest {



    private BaseLineAPICallBack<BookmarkStub> callback;
    private List<Long> ids;

    /**
     * Static and therefore shared by all DeleteBookmarkRequest objects; execute resets it before
     * sending.
     */
    private static int retryCount = 0;

    private DeleteBookmarkRequest(Context context, BaseLineAPICallBack<BookmarkStub> callback, Long bookmarkId) {
        super(context);
        this.callback = callback;
        ids = new ArrayList<>();
        // The list always holds exactly one id, which is null when the builder's setBookmarkId was
        // never called.
        ids.add(bookmarkId);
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
        // Each send raises the count, so one execute makes at most three sends: refreshes follow
        // failures at counts 1 and 2, and a third expired-token failure goes to the callback.
        ++retryCount;
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .deleteBookmark(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), ids, new BaseLineCallBack<BookmarkStub>() {
            @Override
            public void success(BookmarkStub result, Response response) {
                // Without a callback, both the stub and any error are ignored.
                if (callback != null) callback.success(result);
            }

            @Override
            public void failure(RetrofitError error) {
                ErrorResponse toReturn = ErrorHandler.getErrorResponseFromRetrofitError(error);
                if (retryCount < 3 && toReturn.getCode() == ErrorCode.AUTHENTICATION_TOKEN_EXPIRED) {
                    String msisdn = UserSettingsDataSource.getInstance(mContext).getUserSettings("MSISDN").getValue();
                    AuthenticationToken token = AuthenticationTokenRequestSync.newRequest()
                            .msisdn(msisdn)
                            .storeId(Integer.toString(Configuration.getStorefrontID()))
                            .build(DeviceUtils.appContext)
                            .executeSync();
                    // When the token request yields no token, the callback receives the original
                    // expired-token error.
                    if (token.getToken() != null) {
                        BaselineApp.setAuthToken(token);
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", token.getToken()));
                        // Resending calls getQueryOptions again, which now picks up the token just
                        // stored in the app.
                        send();
                    }
                    else if (callback != null) {
                        callback.failed(toReturn);
                    }
                }
                else if (callback != null) {
                    callback.failed(toReturn);
                }
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> queries = new ArrayList<>();
        queries.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // Falls back to the token saved in user settings while the app holds none in memory.
        queries.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));
        return queries;
    }

    public static DeleteBookmarkRequestBuilder builder() {
        return new DeleteBookmarkRequestBuilder();
    }
    public static class DeleteBookmarkRequestBuilder extends BaseRequest.BaseRequestBuilder {

        BaseLineAPICallBack<BookmarkStub> callback;
        private Long bookmarkId;

        public DeleteBookmarkRequestBuilder setCallback(BaseLineAPICallBack<BookmarkStub> callback) {
            this.callback = callback;
            return self();
        }

        public DeleteBookmarkRequestBuilder setBookmarkId(Long bookmarkId) {
            this.bookmarkId = bookmarkId;
            return self();
        }

        private DeleteBookmarkRequestBuilder self() {
            return this;
        }


        @Override
        public BaseRequest build(Context context) {
            return new DeleteBookmarkRequest(context, callback, bookmarkId);
        }
    }
}
