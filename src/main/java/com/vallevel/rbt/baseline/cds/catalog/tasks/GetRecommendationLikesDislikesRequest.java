/*
 * Collects the settings for a recommendation lookup driven by liked and disliked items and turns
 * them into query parameters. Callers get a builder from newRequest, chain its setters, then call
 * build with a Context, which copies the builder's values into a new request. getQueryOptions
 * starts from the shared catalog options in Configuration and appends engine, then whichever
 * optional values are set.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public class GetRecommendationLikesDislikesRequest extends BaseRequest {
    private Context context;
    private ContentItemType type;
    private String engine;
    private Integer imageWidth;
    private Integer max;
    private String likes;
    private String dislikes;

    protected GetRecommendationLikesDislikesRequest(Context context, ContentItemType type, String engine, Integer max,
                                                    Integer imageWidth, String likes, String dislikes) {
        super(context);
        this.context = context;
        this.type = type;
        this.engine = engine;
        this.imageWidth = imageWidth;
        this.max = max;
        this.likes = likes;
        this.dislikes = dislikes;
    }

    public static GetRecommendationLikesDislikesRequestBuilder newRequest() {
        return new GetRecommendationLikesDislikesRequestBuilder();
    }

    @Override
    public void execute() {
        throw new NullPointerException("No Method Associated GetRecommendationLikesDislikesRequestBuilder");
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        // Starts from the shared catalog list. engine is always added; likes, dislikes, max and
        // imageWidth are added in that order, and only when non-null. Example: engine "e", likes
        // "a", max 10 and nothing else gives the shared options followed by engine=e, likes=a,
        // max=10.
        List<QueryOptions> queryOptions = Configuration.getCatalogQueryOptionsWithMode();
        queryOptions.add(new QueryOptions("engine", engine));
        if (likes != null) {
            queryOptions.add(new QueryOptions("likes", likes));
        }
        if (dislikes != null) {
            queryOptions.add(new QueryOptions("dislikes", dislikes));
        }
        if (max != null) {
            queryOptions.add(new QueryOptions("max", max));
        }
        if (imageWidth != null) {
            queryOptions.add(new QueryOptions("imageWidth", imageWidth));
        }
        return queryOptions;
    }

    /**
     * Each setter stores one value and returns the same builder, so calls chain. Values never set
     * stay null and are then left out of the query, except engine, which is always added.
     */
    public static class GetRecommendationLikesDislikesRequestBuilder extends BaseRequestBuilder {
        private ContentItemType type;
        private String engine;
        private Integer max;
        private String likes;
        private String dislikes;
        private Integer imageWidth;

        @Override
        public BaseRequest build(Context context) {
            // The arguments follow the constructor's order, where max comes before imageWidth;
            // both are Integer, so swapping them would still compile and send each value under the
            // other's name.
            return new GetRecommendationLikesDislikesRequest(context, type, engine, max, imageWidth, likes, dislikes);
        }

        public GetRecommendationLikesDislikesRequestBuilder dislikes(String dislikes) {
            this.dislikes = dislikes;
            return self();
        }

        public GetRecommendationLikesDislikesRequestBuilder engine(String engine) {
            this.engine = engine;
            return self();
        }

        public GetRecommendationLikesDislikesRequestBuilder imageWidth(Integer imageWidth) {
            this.imageWidth = imageWidth;
            return self();
        }

        public GetRecommendationLikesDislikesRequestBuilder likes(String likes) {
            this.likes = likes;
            return self();
        }

        public GetRecommendationLikesDislikesRequestBuilder max(Integer max) {
            this.max = max;
            return self();
        }

        protected GetRecommendationLikesDislikesRequestBuilder self() {
            return this;
        }

        public GetRecommendationLikesDislikesRequestBuilder type(ContentItemType type) {
            this.type = type;
            return self();
        }
    }
}
