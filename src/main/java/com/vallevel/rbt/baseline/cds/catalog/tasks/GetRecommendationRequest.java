/*
 * Holds the settings for a recommendation lookup tied to one item and exposes them as query
 * parameters. A builder from newRequest collects the values through chained setters, and build
 * passes them to the protected constructor. getQueryOptions extends the shared catalog options
 * from Configuration with engine and the optional max and imageWidth.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public class GetRecommendationRequest extends BaseRequest {
    private Context context;
    private ContentItemType type;
    private String itemId;
    private String engine;
    private Integer imageWidth;
    private Integer max;

    protected GetRecommendationRequest(Context context, ContentItemType type, String itemId, String engine, Integer max, Integer imageWidth) {
        super(context);
        this.context = context;
        this.type = type;
        this.itemId = itemId;
        this.engine = engine;
        this.imageWidth = imageWidth;
        this.max = max;
    }

    public static GetRecommendationRequestBuilder newRequest() {
        return new GetRecommendationRequestBuilder();
    }

    @Override
    public void execute() {
        throw new NullPointerException("No Method Associated GetRecommendationRequest");
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // engine is always appended; max and imageWidth are appended only when non-null. itemId
        // and type are not part of this list. Example: engine "e" with max 5 yields the shared
        // options plus engine=e and max=5.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        queryOptions.add(new QueryOptions("engine", engine));
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        return queryOptions;
    }

    /**
     * Each setter overwrites its field and returns this builder through self(), so calling one
     * twice keeps the last value.
     */
    public static class GetRecommendationRequestBuilder extends BaseRequestBuilder {
        private ContentItemType type;
        private String itemId;
        private String engine;
        private Integer max;
        private Integer imageWidth;

        @Override
        public BaseRequest build(Context context) {
            // The constructor takes max before imageWidth, both Integer, so swapping them here
            // would still compile and send the wrong values.
            return new GetRecommendationRequest(context, type, itemId, engine, max, imageWidth);
        }

        public GetRecommendationRequestBuilder engine(String engine) {
            this.engine = engine;
            return self();
        }

        public GetRecommendationRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetRecommendationRequestBuilder itemId(String itemId) {
            this.itemId = itemId;
            return self();
        }

        public GetRecommendationRequestBuilder max(Integer max) {
            this.max = max;
            return self();
        }

        protected GetRecommendationRequestBuilder self() {
            return this;
        }

        public GetRecommendationRequestBuilder type(ContentItemType type) {
            this.type = type;
            return self();
        }
    }
}
