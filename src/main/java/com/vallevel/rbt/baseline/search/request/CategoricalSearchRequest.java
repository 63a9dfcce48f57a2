/*
 * Builds and sends a categorical catalog search whose result is a SearchSections holding song,
 * artist and album parts. Callers configure a Builder, call build with a Context, then call
 * execute. execute asks getQueryOptions for the URL parameters and passes them to the catalog HTTP
 * client along with the server, version, response type, storefront and category values. It then
 * forwards the outcome to the stored callback: on success the parsed sections go through
 * unchanged, and a Retrofit failure is first turned into an error response by ErrorHandler.
 */
package com.vallevel.rbt.baseline.search.request;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.ErrorHandler;
import com.vallevel.rbt.baseline.io.BaseLineAPICallBack;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.search.category.SearchResult;
import com.vallevel.rbt.baseline.search.response.SearchSections;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoricalSearchRequest extends BaseRequest {

    private final String query;
    private final String language;
    private final Integer offset;
    private final Integer max;
    private BaseLineAPICallBack<SearchSections> callback;
    private Integer imageWidth;
    private SearchResult.CategoryType category;
    private Context context;
    private ContentItemType itemType;
    private String resultSetSizeMax;

    /**
     * Instances are normally made through Builder.build. Values are stored as given without
     * validation, so null handling happens later in getQueryOptions.
     */
    protected CategoricalSearchRequest(final Context context, final String query, final String language, final Integer offset, final Integer max, final Integer imageWidth,
                                       final SearchResult.CategoryType category, String resultSetSizeMax
            , final ContentItemType itemType, BaseLineAPICallBack<SearchSections> callback) {

        super(context);
        this.context = context;
        this.query = query;
        this.offset = offset;
        this.max = max;
        this.language = language;
        this.imageWidth = imageWidth;
        this.category = category;
        this.resultSetSizeMax = resultSetSizeMax;
        this.itemType = itemType;
        this.callback = callback;
    }

    @Override
    public void execute() {

        // category must be set before execute, because its toString value goes into the call. The
        // callback must also be non-null, since both branches invoke it directly.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions()).categoricalSearchRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                Configuration.getResponseType(), Configuration.getStorefrontID(), category.toString(), new BaseLineCallBack<SearchSections>() {
                    @Override
                    public void success(SearchSections searchSections, Response response) {
                        callback.success(searchSections);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        callback.failed(ErrorHandler.getErrorResponseFromRetrofitError(error));
                    }
                });
    }

    @Override
    public List<QueryOptions> getQueryOptions() {

        // Parameters are added in a fixed order, and each optional one is omitted when unset. For
        // example, a builder with only query "love" and max 20 yields query, itemType, itemSubtype
        // and max.
        List<QueryOptions> queryOptionsList = new ArrayList<>();

        if (query != null) {
            QueryOptions queryParam = new QueryOptions("query", query);
            queryOptionsList.add(queryParam);
        }

        // The item type and subtype are sent with fixed values on every request, independent of
        // the itemType field.
        QueryOptions itemTypeParam = new QueryOptions("itemType", ContentItemType.RINGBACK_TONE.toString());
        queryOptionsList.add(itemTypeParam);

        QueryOptions item_SubTypeParam = new QueryOptions("itemSubtype", "ringback_musictune");
        queryOptionsList.add(item_SubTypeParam);


        if (offset != null) {
            QueryOptions offsetParam = new QueryOptions("offset", offset);
            queryOptionsList.add(offsetParam);
        }

        if (max != null) {
            QueryOptions maxParam = new QueryOptions("max", max);
            queryOptionsList.add(maxParam);
        }
        // An empty language string is treated the same as null and left out.
        if (language != null && !language.isEmpty()) {
            QueryOptions languageParam = new QueryOptions("language", language);
            queryOptionsList.add(languageParam);
        }
        // imageWidth is unboxed here. The Builder holds it as an int starting at 0 and has no
        // setter for it, so requests built through the Builder pass 0 and skip this parameter.
        if (imageWidth != 0) {
            QueryOptions imageWidth = new QueryOptions("imageWidth", this.imageWidth);
            queryOptionsList.add(imageWidth);
        }

        // resultSetSizeMax is kept as a String and forwarded verbatim under the key
        // resultset_size_max.
        if (resultSetSizeMax != null) {
            QueryOptions resultSetSizeMax = new QueryOptions("resultset_size_max", this.resultSetSizeMax);
            queryOptionsList.add(resultSetSizeMax);
        }

        return queryOptionsList;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Collects values through chained setters that return the builder itself. offset and max take
     * primitives, so once set they are never null, while fields left untouched stay null and are
     * dropped from the query.
     */
    public static class Builder extends BaseRequestBuilder {

        private String query;
        private String language;
        private Integer offset;
        private Integer max;
        private BaseLineAPICallBack<SearchSections> callback;
        private int imageWidth;
        private SearchResult.CategoryType category;
        private String resultSetSizeMax;
        private ContentItemType itemType;

        protected Builder self() {
            return this;
        }

        public Builder setOffset(int offset) {
            this.offset = offset;
            return self();
        }

        public Builder setItemType(ContentItemType itemType) {
            this.itemType = itemType;
            return self();
        }


        public Builder setCallback(BaseLineAPICallBack<SearchSections> callback) {
            this.callback = callback;
            return self();
        }

        public Builder setCategory(SearchResult.CategoryType category) {
            this.category = category;
            return self();
        }

        public Builder setQuery(String query) {
            this.query = query;
            return self();
        }

        public Builder setMax(int max) {
            this.max = max;
            return self();
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return self();
        }

        /**
         * Each call creates a new request from the builder's current values, so one builder can
         * produce several requests.
         */
        @Override
        public BaseRequest build(Context context) {
            return new CategoricalSearchRequest(context, query, language, offset, max, imageWidth, category, resultSetSizeMax, itemType, callback);
        }


        public Builder setResultSetSizeMax(String resultSetSizeMax) {
            this.resultSetSizeMax = resultSetSizeMax;
            return self();
        }
    }
}
