/*
 * Runs a catalog search for ringback tones and keeps only the results whose track name matches the
 * query exactly, ignoring case. getQueryOptions starts from
 * Configuration.getCatalogQueryOptionsWithMode() and appends the search parameters plus a mode set
 * to RINGBACK_TONE; execute sends them through the catalog client. On success, the DTO's item list
 * and item count are replaced with the filtered list. A SearchNameTuneLanguageEvent is then
 * posted, and the callback also runs if one was given; failures follow the same order, event first
 * and then callback. The builder picks one of the two constructors depending on whether a callback
 * was set.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.RingbackDTO;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchNameTuneLanguageEvent;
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

public class SearchRequestForNameTuneLanguages extends BaseRequest {

    private final String query;
    private final ContentItemType itemType;
    private final Integer imageWidth;
    private final Integer offset;
    private final Integer max;
    private final String language;
    private final ContentItemType itemSubtype;
    private boolean paginationRequest;
    private Boolean withOtherFormats;
    /**
     * This stays null when the instance is built without a callback, because only the constructor
     * that takes a callback assigns it.
     */
    private BaseLineAPICallBack<SearchResultsDTO> requestCallback;
    private Context context;


    /**
     * The builder uses this constructor when no callback is set, so results are reported only
     * through the EventBus.
     */
    @SuppressWarnings("unused")
    protected SearchRequestForNameTuneLanguages(Context context,
                                                String query,
                                                final ContentItemType itemType,
                                                final String language,
                                                final Integer imageWidth,
                                                final Integer offset,
                                                final Integer max,
                                                final Boolean withOtherFormats,
                                                final ContentItemType itemSubtype,
                                                boolean paginationRequest
    ) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.withOtherFormats = withOtherFormats;
        // Language is always read from the stored APP_CONTENT_LANGUAGE_SHORT_NAME user setting,
        // whatever value is passed in as the language argument.
        UserSettingsDataSource userSettings = UserSettingsDataSource
                .getInstance(DeviceUtils.appContext);
        this.language = userSettings.
                getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemSubtype;
        this.paginationRequest = paginationRequest;

    }

    /**
     * Matches the other constructor but also keeps the callback. Putting the callback first keeps
     * the two parameter lists distinct.
     */
    protected SearchRequestForNameTuneLanguages(BaseLineAPICallBack<SearchResultsDTO> callback, Context context,
                                                String query,
                                                final ContentItemType itemType,
                                                final String language,
                                                final Integer imageWidth,
                                                final Integer offset,
                                                final Integer max,
                                                final Boolean withOtherFormats,
                                                final ContentItemType itemSubtype,
                                                boolean paginationRequest) {
        super(context);
        this.context = context;
        this.query = query;
        this.itemType = itemType;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.requestCallback = callback;
        this.withOtherFormats = withOtherFormats;
        UserSettingsDataSource userSettings = UserSettingsDataSource
                .getInstance(DeviceUtils.appContext);
        // As in the other constructor, the language comes from the user setting, not from the
        // argument.
        this.language = userSettings.
                getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemSubtype;
        this.paginationRequest = paginationRequest;
    }

    public static GetSearchRequestBuilder newRequest() {
        return new GetSearchRequestBuilder();
    }

    @Override
    public void execute() {

        // The query options are computed at call time. The path arguments come from Configuration,
        // exactly as in the general search request.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSearchRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<SearchResultsDTO>() {
            @Override
            public void failure(RetrofitError backendError) {
                // The event is posted before the callback check, so EventBus subscribers and any
                // callback both receive every failure. The error response is built separately for
                // each of them.
                EventBus.getDefault().post(new SearchNameTuneLanguageEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(backendError)));
                if (requestCallback != null) {
                    requestCallback.failed(ErrorHandler.getErrorResponseFromRetrofitError(backendError));
                }
            }

            @Override
            public void success(SearchResultsDTO searchResultsDTO, Response r) {


                // This is an exact-name filter. With query "Maya", items named "maya" or "MAYA"
                // are kept while "Maya Song" is dropped. If query is null, equalsIgnoreCase
                // returns false for every item and the list ends up empty.
                List<RingbackDTO> listOfRingbacksWithEnteredName = new ArrayList<>();

                List<RingbackDTO> listOfRingbacks = searchResultsDTO.getItems();
                for (RingbackDTO ringbackDTO : listOfRingbacks) {
                    if (ringbackDTO.getTrackName().equalsIgnoreCase(query)) {
                        listOfRingbacksWithEnteredName.add(ringbackDTO);
                    }
                }
                // The server's DTO is changed in place, so the item count describes the filtered
                // list rather than the server response. For example, 12 returned items with 3
                // exact matches give an itemCount of 3.
                searchResultsDTO.setItems(listOfRingbacksWithEnteredName);
                searchResultsDTO.setItemCount(listOfRingbacksWithEnteredName.size());


                // The filtered DTO goes to the EventBus first and then to the callback, so both
                // receive the same object instance.
                EventBus.getDefault().post(new SearchNameTuneLanguageEvent(Constants.Result.SUCCESS, searchResultsDTO));
                if (requestCallback != null) {
                    requestCallback.success(searchResultsDTO);
                }
            }
        });
    }

    /**
     * Appends to the list that Configuration supplies, in this order: itemType, imageWidth,
     * offset, max, language and itemSubtype when present, then query and mode. itemType must be
     * set before execute, or toString throws.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {

        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();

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
        // A subtype whose string form is empty counts as absent.
        if (itemSubtype != null && !itemSubtype.toString().equalsIgnoreCase("")) {
            queryOptions.add(new QueryOptions("itemSubtype", itemSubtype.toString()));
        }
        // query and mode are appended without a presence check. mode is always the RINGBACK_TONE
        // string, whatever itemType was chosen.
        queryOptions.add(new QueryOptions("query", query));
        queryOptions.add(new QueryOptions("mode", ContentItemType.RINGBACK_TONE.toString()));
        return queryOptions;
    }

    @SuppressWarnings("unused")
    public enum FilterFields {
        genre_name, genre_id, primary_artist_id, primary_artist_name,
        codec_name, codec_id, label_name, label_id;
    }

    /**
     * This builder mirrors the general search builder but has no flags for the calling screen,
     * because the event posted here carries only the result and the payload.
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
        private boolean paginationRequest = false;
        private Boolean withOtherFormats;

        /**
         * The value of this field decides which constructor build uses.
         */
        private BaseLineAPICallBack<SearchResultsDTO> mCallback;

        public GetSearchRequestBuilder() {
            super();
        }

        @Override
        public BaseRequest build(Context context) {
            validate();
            // A non-null callback selects the constructor that stores it; otherwise the
            // callback-free constructor is used. The event is posted either way.
            if (mCallback != null) {
                return new SearchRequestForNameTuneLanguages(mCallback,
                        context,
                        query,
                        itemType,
                        language,
                        imageWidth,
                        offset,
                        max,
                        withOtherFormats,
                        itemSubType,
                        paginationRequest);
            } else
                return new SearchRequestForNameTuneLanguages(context,
                        query,
                        itemType,
                        language,
                        imageWidth,
                        offset,
                        max,
                        withOtherFormats,
                        itemSubType,
                        paginationRequest);
        }

        public GetSearchRequestBuilder callback(BaseLineAPICallBack<SearchResultsDTO> callback) {
            mCallback = callback;
            return this.self();
        }

        /**
         * The int argument is boxed, so once set, imageWidth is always sent.
         */
        public GetSearchRequestBuilder imageWidth(final int val) {
            imageWidth = val;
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

        /**
         * Stored and passed to the constructor, which takes the language from the user setting
         * instead.
         */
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
         * Returns this typed as this builder, so chained setters keep the builder type.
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

        public GetSearchRequestBuilder withOtherFormats(Boolean withOtherFormats) {
            this.withOtherFormats = withOtherFormats;
            return this.self();
        }

    }
}
