/*
 * Builds a catalog keyword search that asks for spell-check results and publishes the reply on the
 * default EventBus. Callers fill a GetSearchWithSpellCheckRequestBuilder and call build(context),
 * which runs validate and passes every collected value to the constructor. execute then hands
 * getQueryOptions to the catalog HTTP client. getQueryOptions starts from Configuration's base
 * catalog options, appends itemType, then each optional field that is non-null, and puts the
 * encoded query last.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.Database.catalog.dto.SearchSpellCheckResultsDTO;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.SearchSpellCheckResultsEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.io.BaseLineCallBack;
import com.vallevel.rbt.baseline.io.HttpClientService;
import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.json.QueryValueEncoder;
import com.vallevel.rbt.baseline.utils.DeviceUtils;

import de.greenrobot.event.EventBus;

import java.util.EnumMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit.client.Response;

/**
 * Model object representing a keyword search request whose results are delivered as a
 * {@link SearchSpellCheckResultsDTO}.
 * <p>
 * An instance may be created by making use of {@link #newRequest()}
 * and using the returned {@link SearchWithSpellCheckRequest.GetSearchWithSpellCheckRequestBuilder} to set all or only required members for the request.
 * </p>
 */
public class SearchWithSpellCheckRequest extends BaseRequest {

    /**
     * These boxed Integer fields stay null when the builder setter was never called, and
     * getQueryOptions then leaves the matching parameter out entirely.
     */
    private final Integer imageWidth;

    private final Integer offset;

    private final Integer max;

    private final ContentItemType itemType;

    private final String query;

    private final String language;

    /**
     * The initializer is overwritten by the constructor, so the effective default comes from the
     * builder's field, which also starts as true.
     */
    private Boolean withOtherFormats = true;

    /**
     * Kept so execute can pass it to HttpClientService when the request is sent.
     */
    private Context context;

    /**
     * Protected, so instances normally come from GetSearchWithSpellCheckRequestBuilder.build,
     * which supplies every argument.
     */
    protected SearchWithSpellCheckRequest(Context context,String query, ContentItemType itemType, String language,
                                          Integer imageWidth, Integer offset, Integer max, Boolean withOtherFormats) {
        super(context);
        this.context = context ;
        this.query = query;
        this.itemType = itemType;
        this.language = language;
        this.imageWidth = imageWidth;
        this.offset = offset;
        this.max = max;
        this.withOtherFormats = withOtherFormats;
    }

    public static GetSearchWithSpellCheckRequestBuilder newRequest() {
        return new GetSearchWithSpellCheckRequestBuilder();
    }

    @Override
    public void execute() {
        // The server name, version, response type and storefront id all come from Configuration at
        // send time. The callback overrides only success, so failures go to the failure method
        // inherited from BaseLineCallBack.
        HttpClientService.ImplementationForCatalog.get(context, getQueryOptions())
                .getSearchWithSpellCheckRequest(Configuration.SERVER_NAME_CATALOG, Configuration.getVersion(),
                        Configuration.getResponseType(),Configuration.getStorefrontID(), new BaseLineCallBack<SearchSpellCheckResultsDTO>() {
                    @Override
                    public void success(SearchSpellCheckResultsDTO searchSpellCheckResultsDTO, Response response) {
                        // Subscribers on the default EventBus get a SUCCESS result carrying the
                        // DTO exactly as the client returned it.
                        EventBus.getDefault().post(new SearchSpellCheckResultsEvent(Constants.Result.SUCCESS, searchSpellCheckResultsDTO));
                    }
                });
    }

    /**
     * Example: with itemType set, offset 0, max 20 and nothing else set, the list is the base
     * options, then itemType, offset=0, max=20, withOtherFormats=true, and query. itemType must be
     * set, because toString is called on it without a null check.
     */
    @Override
    public List<QueryOptions> getQueryOptions() {
        //get all the basic catalog query options
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();

        //item type is a non-optional field
        queryOptions.add(new QueryOptions("itemType", itemType.toString()));

        // Only null is skipped, so a value of zero is still sent as a parameter.
        if(imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }

        if(offset != null) {
            queryOptions.add(new QueryOptions("offset", offset));
        }

        if(max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }

        if(language != null) {
            queryOptions.add(new QueryOptions("language", language));
        }

        // This is null only if the caller passed null to the builder's withOtherFormats. A null
        // value drops the parameter instead of sending false.
        if (withOtherFormats != null) {
            queryOptions.add(new QueryOptions("withOtherFormats", withOtherFormats));
        }

        //this is a non-optional field
        queryOptions.add(new QueryOptions("query", QueryValueEncoder.encode(query)));

        return queryOptions;
    }

    /**
     * Each setter stores its value and returns self(), so calls can be chained before
     * build(context).
     */
    public static class GetSearchWithSpellCheckRequestBuilder extends BaseRequestBuilder {

        private Integer imageWidth;

        private ContentItemType itemType;

        private String query;

        private String language;

        private final Map<SearchRequest.FilterFields, LinkedList<String>> filters = new EnumMap<>(SearchRequest.FilterFields.class);

        private Integer offset;

        private Integer max;

        /**
         * Defaults to true, so the parameter is sent unless the caller overrides it.
         */
        private Boolean withOtherFormats = true;

        @Override
        public BaseRequest build(Context context) {
            // validate runs first, but its branches are empty. A blank query or a null itemType
            // therefore does not stop build, and itemType is first dereferenced later, in
            // getQueryOptions.
            validate();
            return new SearchWithSpellCheckRequest(context,query, itemType, language, imageWidth, offset, max, withOtherFormats);
        }

        /**
         * The int argument is boxed into the field. Once this is called, imageWidth is non-null
         * and is sent.
         */
        public GetSearchWithSpellCheckRequestBuilder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder itemType(ContentItemType itemType) {
            this.itemType = itemType;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder language(String language) {
            this.language = language;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder max(int max) {
            this.max = max;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder offset(int offset) {
            this.offset = offset;
            return self();
        }

        public GetSearchWithSpellCheckRequestBuilder query(String query) {
            this.query = query;
            return self();
        }

        /**
         * Returns this, typed as the concrete builder, so chained calls keep access to this
         * builder's setters.
         */
        protected GetSearchWithSpellCheckRequestBuilder self() {
            return this;
        }

        protected void validate() {
            if(DeviceUtils.isNullOrBlank(this.query)) {
                //not enforced
            }

            if(this.itemType == null) {
                //not enforced
            }
        }

        /**
         * Takes a boxed Boolean, so passing null removes withOtherFormats from the query instead
         * of sending a value.
         */
        public GetSearchWithSpellCheckRequestBuilder withOtherFormats(Boolean withOtherFormats) {
            this.withOtherFormats = withOtherFormats;
            return self();
        }
    }
}
