/*
 * Asks the store for one page of the user's bookmarks and passes the BookmarkList to the callback.
 * Paging travels only as query parameters: size and offset are added when set, so a request built
 * without them carries neither. On an expired-token error it fetches a new token synchronously
 * with the stored MSISDN, stores it in the app and user settings, and repeats the call. Other
 * errors, or a refresh that returns no token, reach failed. BookmarkManager chains these requests
 * page after page through one shared callback.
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
import com.vallevel.rbt.baseline.repository.bookmark.model.BookmarkList;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class GetBookmarksRequest extends BaseStoreRequest {



    private BaseLineAPICallBack<BookmarkList> callback;
    private Integer offset;
    /**
     * Offset and size may be null; getQueryOptions then leaves that parameter out.
     */
    private Integer size;

    /**
     * Held by each GetBookmarksRequest, so paged loads running at once count their own retries.
     */
    private int retryCount = 0;


    public GetBookmarksRequest(Context context, BaseLineAPICallBack<BookmarkList> callback, Integer offset, Integer size) {
        super(context);
        this.callback = callback;
        this.offset = offset;
        this.size = size;
    }

    @Override
    protected void Validate() {

    }

    @Override
    public void execute() {
        // Starting from zero means one execute makes at most three calls: a token refresh follows
        // failures at counts 1 and 2, and a third expired-token failure goes to failed.
        retryCount = 0;
        Validate();
        send();
    }

    private void send() {
        ++retryCount;
        HttpClientService.ImplementationForStore.get(getQueryOptions())
                .getBookmarksList(Configuration.SERVER_NAME_STORE, Configuration.getVersion(), new BaseLineCallBack<BookmarkList>() {
            @Override
            public void success(BookmarkList result, Response response) {
                // A null callback drops the page and any error.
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
                    // A refresh that yields no token ends the attempt with the original
                    // expired-token error.
                    if (token.getToken() != null) {
                        BaselineApp.setAuthToken(token);
                        UserSettingsDataSource.getInstance(DeviceUtils.appContext).updateSettings(new UserSettings("token", token.getToken()));
                        // getQueryOptions runs again on the resend, so the new token now held by
                        // the app is used.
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
        // With size 20 and offset 40 the parameters are size, offset, store_id and cred.token, in
        // that order; with both null only the last two are sent.
        if (size != null) {
            queries.add(new QueryOptions("size", size));
        }
        if (offset != null) {
            queries.add(new QueryOptions("offset", offset));
        }
        queries.add(new QueryOptions("store_id", Configuration.getStorefrontID()));
        // The in-memory token takes precedence; the saved user setting is used only when the app
        // holds no token.
        queries.add(new QueryOptions("cred.token", BaselineApp.getAuthToken() == null ? UserSettingsDataSource.getInstance(DeviceUtils.appContext).getUserSettings("token").getValue() : BaselineApp.getAuthToken().getToken()));

        return queries;
    }

    public static GetBookmarksRequestBuilder builder() {
        return new GetBookmarksRequestBuilder();
    }
    public static class GetBookmarksRequestBuilder extends BaseRequest.BaseRequestBuilder {

        BaseLineAPICallBack<BookmarkList> callback;
        private Integer offset;
        private Integer size;

        public GetBookmarksRequestBuilder setCallback(BaseLineAPICallBack<BookmarkList> callback) {
            this.callback = callback;
            return self();
        }

        public GetBookmarksRequestBuilder setOffset(Integer offset) {
            this.offset = offset;
            return self();
        }

        public GetBookmarksRequestBuilder setSize(Integer size) {
            this.size = size;
            return self();
        }

        private GetBookmarksRequestBuilder self() {
            return this;
        }


        @Override
        public BaseRequest build(Context context) {
            // Offset and size left unset reach the request as null, so the page request carries no
            // paging parameters.
            return new GetBookmarksRequest(context, callback, offset, size);
        }
    }
}
