/*
 * Requests search suggestions for a partial query and reports the outcome only through a
 * SearchSuggestionEvent on the default EventBus; this file has no callback path. The builder
 * collects the query, max, item types and subtype. The constructor adds the language from the
 * stored user setting, and getQueryOptions turns these values into parameters for the catalog
 * client. The subtype is never sent to the server and only comes back inside the event.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSuggestionDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSuggestionEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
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

public class SearchSuggestionsRequest extends BaseRequest {

    /**
     * The subtype only labels the posted events, so subscribers can tell suggestion results for
     * different subtypes apart.
     */
    private final ContentItemType itemSubtype;
    private final String language;
    private String query;
    /**
     * An int, so it is 0 when the builder's max was never called, and it is sent anyway.
     */
    private int max;
    private List<ContentItemType> itemTypes;
    private Context context;

    public SearchSuggestionsRequest(Context context, String query, int max, List<ContentItemType> itemTypes, ContentItemType itemSubtype) {
        super(context);
        this.context = context;
        this.query = query;
        this.max = max;
        this.itemTypes = itemTypes;
        // The language always comes from the APP_CONTENT_LANGUAGE_SHORT_NAME user setting, read
        // with DeviceUtils.appContext.
        UserSettingsDataSource userSettings = UserSettingsDataSource
                .getInstance(DeviceUtils.appContext);
        this.language = userSettings.
                getUserSettings("APP_CONTENT_LANGUAGE_SHORT_NAME").getValue();
        this.itemSubtype = itemSubtype;
    }

    public static SearchSuggestionRequestBuilder newRequest() {
        return new SearchSuggestionRequestBuilder();
    }

    @Override
    public void execute() {
        // The response is a list of SearchSuggestionDTO, which is passed unchanged into the
        // success event.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).getSearchSuggestionRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(), Configuration.getResponseType(), Configuration.getStorefrontID(), new BaseLineCallBack<List<SearchSuggestionDTO>>() {
            @Override
            public void failure(RetrofitError backendError) {

                // The event carries the derived error response and the same subtype as the success
                // event.
                EventBus.getDefault().post(new SearchSuggestionEvent(Constants.Result.FAILURE, ErrorHandler.getErrorResponseFromRetrofitError(backendError), itemSubtype));
            }

            @Override
            public void success(List<SearchSuggestionDTO> searchSuggestionDTO, Response r) {


                EventBus.getDefault().post(new SearchSuggestionEvent(Constants.Result.SUCCESS, searchSuggestionDTO, itemSubtype));
            }
        });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Order of parameters: max, then one itemType per list entry, then query and language when
        // present.
        final List<QueryOptions> queryOptions = new ArrayList<>();
        queryOptions.add(new QueryOptions("max", max));
        if (itemTypes != null) {
            // Each list entry adds its own itemType parameter in list order, so two types give two
            // repeated itemType parameters. A null list adds none.
            for (ContentItemType itemType : itemTypes)
                queryOptions.add(new QueryOptions("itemType", itemType.toString()));
        }

        // A null or empty query is left out entirely instead of being sent blank.
        if (query != null && query.length() > 0) {
            query.replace(" ", "+");
            queryOptions.add(new QueryOptions("query", query));
        }


        if (language != null && !language.isEmpty()) {
            queryOptions.add(new QueryOptions("language", language));
        }

        return queryOptions;
    }

    /**
     * These setters return this directly, with no self() indirection, and build does no validation
     * before calling the public constructor.
     */
    public static class SearchSuggestionRequestBuilder extends BaseRequestBuilder {

        private List<ContentItemType> itemTypes;
        private ContentItemType itemSubType;
        private String query;
        private int max;

        public SearchSuggestionRequestBuilder() {
            super();
        }

        @Override
        public BaseRequest build(Context context) {
            return new SearchSuggestionsRequest(context, query, max, itemTypes, itemSubType);
        }

        public SearchSuggestionRequestBuilder itemSubtype(final ContentItemType itemSubType) {
            this.itemSubType = itemSubType;
            return this;
        }

        public SearchSuggestionRequestBuilder itemTypes(List<ContentItemType> itemTypes) {
            this.itemTypes = itemTypes;
            return this;
        }

        public SearchSuggestionRequestBuilder max(int val) {
            max = val;
            return this;
        }

        public SearchSuggestionRequestBuilder query(String query) {
            this.query = query;
            return this;
        }

    }

}
