/*
 * Builds and sends a catalog search call, then delivers the parsed SearchResultsDTO. If the caller
 * supplied a callback, the result goes there; if not, it is posted as a SearchEvent on the default
 * EventBus. Callers get a GetSearchRequestBuilder from newRequest(), set values with chained
 * calls, and call build(context), which passes every value to the protected constructor. execute()
 * asks HttpClientService for a catalog client built from getQueryOptions(), and takes the server,
 * version, response type and storefront from Configuration. Optional values that are null are left
 * out of the query options instead of being sent empty.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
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
import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class SearchRequest extends BaseRequest {

    private final String query;
    private final ContentItemType itemType;
    private final Integer imageWidth;
    private final Integer offset;
    private final Integer max;
    private final String language;
    private final ContentItemType itemSubtype;
    /**
     * These flags are never sent to the server. Both execute() outcomes copy them into the
     * SearchEvent so subscribers can tell apart the requests that produced each event.
     */
    private boolean paginationRequest;
    private Boolean withOtherFormats;
    private boolean isFromCreateNametunePage, isFromMyRBT, isForSearchSuggestionOnly;
    /**
     * When this is non-null, both success and failure go only to it and no SearchEvent is posted.
     */
    private final BaseLineAPICallBack<SearchResultsDTO> searchBaseLineAPICallBack;
    private Context context;


    /**
     * Because the constructor is protected, code outside this package and its subclasses creates
     * instances through GetSearchRequestBuilder.build.
     */
    @SuppressWarnings("unused")
    protected SearchRequest(Context context,
                            String query,
                            final ContentItemType itemType,
                            final String language,
                            final Integer imageWidth,
                            final Integer offset,
                            final Integer max,
                            final Boolean withOtherFormats,
                            final ContentItemType itemSubtype,
                            boolean paginationRequest,
                            boolean isFromCreateNametunePage,
                            boolean isFromMyRBT,
                            boolean isForSearchSuggestionOnly,
                            BaseLineAPICallBack<SearchResultsDTO> callback) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.withOtherFormats = withOtherFormats;
        this.searchBaseLineAPICallBack = callback;
        // A null language falls back to the stored APP_CONTENT_LANGUAGE_SHORT_NAME user setting,
        // read through the settings singleton with DeviceUtils.appContext rather than the passed
        // context. An empty string is kept here and later dropped by getQueryOptions.
        if (language == null) {
            UserSettingsDataSource userSettings = UserSettingsDataSource
                    .getInstance(DeviceUtils.appContext);
            this.language = userSettings.
                    getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        } else {
            this.language = language;
        }
        this.itemSubtype = itemSubtype;
        this.paginationRequest = paginationRequest;
        this.isFromCreateNametunePage = isFromCreateNametunePage;
        this.isFromMyRBT = isFromMyRBT;
        this.isForSearchSuggestionOnly = isForSearchSuggestionOnly;
    }

    public static GetSearchRequestBuilder newRequest() {
        return new GetSearchRequestBuilder();
    }

    @Override
    public void execute() {


        // The query options are computed at execute time and handed to the client factory. The
        // remaining path arguments all come from the global Configuration, so they are the same
        // for every search.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSearchRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<SearchResultsDTO>() {
            @Override
            public void failure(RetrofitError backendError) {
                // The callback and the EventBus are alternatives: setting a callback suppresses
                // the event, so subscribers never hear about searches built with one.
                if (searchBaseLineAPICallBack != null) {
                    searchBaseLineAPICallBack.failed(ErrorHandler.getErrorResponseFromRetrofitError(backendError));
                } else {
                    // The same subtype and flags as the success event are attached, so a
                    // subscriber can match a failure to the request that started it.
                    EventBus.getDefault().post(new SearchEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(backendError), itemSubtype, paginationRequest, isFromCreateNametunePage, isFromMyRBT, isForSearchSuggestionOnly));
                }
            }


            @Override
            public void success(SearchResultsDTO searchResultsDTO, Response r) {
                if (searchBaseLineAPICallBack != null) {
                    searchBaseLineAPICallBack.success(searchResultsDTO);
                } else {
                    EventBus.getDefault().post(new SearchEvent(Constants.Result.SUCCESS, searchResultsDTO, itemSubtype, paginationRequest, isFromCreateNametunePage, isFromMyRBT, isForSearchSuggestionOnly));
                }
            }

        });
    }

    /**
     * Builds the parameter list in a fixed order: itemType always, then imageWidth, offset, max,
     * language, itemSubtype and query only when present. For example, offset 20, max 10, a null
     * language, no subtype and query "rain" give itemType, offset=20, max=10, query=rain.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        final List<QueryOptions> queryOptions = new ArrayList<>();
        // itemType is not null-checked, so it must be set on the builder before execute runs or
        // this line throws NullPointerException.
        queryOptions.add(new QueryOptions("itemType", itemType.toString()));
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        if (offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }
        // A subtype whose string form is empty is treated the same as no subtype at all.
        if (itemSubtype != null && !itemSubtype.toString().equalsIgnoreCase("")) {
            queryOptions.add(new QueryOptions("itemSubtype", itemSubtype.toString()));
        }


        if (query != null) {
            queryOptions.add(new QueryOptions("query", query));
        }

        return queryOptions;
    }

    @SuppressWarnings("unused")
    public enum FilterFields {
        genre_name, genre_id, primary_artist_id, primary_artist_name,
        codec_name, codec_id, label_name, label_id;
    }

    /**
     * This is a mutable builder. Each setter stores one value and returns self(), so calls can be
     * chained in any order before build.
     */
    public static class GetSearchRequestBuilder extends BaseRequest.BaseRequestBuilder {
        private final Map<FilterFields, LinkedList<String>> filters = new EnumMap<>(FilterFields.class);
        private String query;
        private ContentItemType itemType;
        private String language;
        private Integer imageWidth;
        private Integer offset;
        private Integer max;
        private ContentItemType itemSubType;
        /**
         * The booleans default to false and the Integer fields stay null until set, so numeric
         * values that are never set are omitted from the request's parameters.
         */
        private boolean paginationRequest = false;
        private Boolean withOtherFormats;

        private boolean isFromCreateNametunePage = false, isFromMyRBT = false, isForSearchSuggestionOnly = false;

        private BaseLineAPICallBack<SearchResultsDTO> searchBaseLineAPICallBack;


        public GetSearchRequestBuilder() {
            super();
        }

        /**
         * The builder's current values are copied into a new SearchRequest. Setter calls made
         * after build do not change a request that was already built.
         */
        @Override
        public BaseRequest build(Context context) {
            validate();
            return new SearchRequest(context,
                    query,
                    itemType,
                    language,
                    imageWidth,
                    offset,
                    max,
                    withOtherFormats,
                    itemSubType,
                    paginationRequest,
                    isFromCreateNametunePage,
                    isFromMyRBT,
                    isForSearchSuggestionOnly,
                    searchBaseLineAPICallBack);
        }

        public GetSearchRequestBuilder callback(BaseLineAPICallBack<SearchResultsDTO> callback) {
            searchBaseLineAPICallBack = callback;
            return this.self();
        }

        public GetSearchRequestBuilder fromCreateNametunePage(boolean pIsFromCreateNametunePage) {
            isFromCreateNametunePage = pIsFromCreateNametunePage;
            return this.self();
        }


        /**
         * The int argument is boxed into the Integer field. Once a value is set, this builder
         * cannot return it to null, the state in which it is omitted.
         */
        public GetSearchRequestBuilder imageWidth(final int val) {
            imageWidth = val;
            return this.self();
        }

        public GetSearchRequestBuilder isForSearchSuggestionOnly(boolean pIsForSearchSuggestionOnly) {
            isForSearchSuggestionOnly = pIsForSearchSuggestionOnly;
            return this.self();
        }

        public GetSearchRequestBuilder isFromMyRBT(boolean pIsFromMyRBT) {
            isFromMyRBT = pIsFromMyRBT;
            return this.self();
        }

        public GetSearchRequestBuilder itemSubtype(final ContentItemType itemSubType) {
            this.itemSubType = itemSubType;
            return this.self();
        }

        public GetSearchRequestBuilder itemType(final ContentItemType type) {
            itemType = type;
            return this.self();
        }

        public GetSearchRequestBuilder language(final String val) {
            language = val;
            return this.self();
        }

        public GetSearchRequestBuilder max(final int val) {
            max = val;
            return this.self();
        }

        public GetSearchRequestBuilder offset(final int val) {
            offset = val;
            return this.self();
        }

        public GetSearchRequestBuilder paginationRequest(boolean paginationRequest) {
            this.paginationRequest = paginationRequest;
            return this.self();
        }

        public GetSearchRequestBuilder query(String val) {
            query = val;
            return this.self();
        }

        /**
         * Returns this typed as GetSearchRequestBuilder, so the setters' return values keep this
         * builder's type for chaining.
         */
        protected GetSearchRequestBuilder self() {
            return this;
        }

        protected void validate() {
            if (DeviceUtils.isNullOrBlank(query)) {
            }
            if (itemType == null) {
            }
        }

        /**
         * The value is passed to the request's withOtherFormats field; getQueryOptions does not
         * turn it into a parameter.
         */
        public GetSearchRequestBuilder withOtherFormats(Boolean withOtherFormats) {
            this.withOtherFormats = withOtherFormats;
            return this.self();
        }


    }
}
