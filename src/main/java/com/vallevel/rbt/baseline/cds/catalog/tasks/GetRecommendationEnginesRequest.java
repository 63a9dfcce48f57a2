/*
 * Describes a recommendation-engines catalog request that carries no parameters of its own. Its
 * query options are exactly the catalog options with a mode entry that Configuration returns, and
 * its builder simply wraps the context in a new request.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public class GetRecommendationEnginesRequest extends BaseRequest {
    private Context context;

    protected GetRecommendationEnginesRequest(Context context) {
        super(context);
        this.context = context;
    }

    public static GetRecommendationEnginesRequestBuilder newRequest() {
        return new GetRecommendationEnginesRequestBuilder();
    }

    public void execute() {
        throw new NullPointerException("No Method Associated for GetRecommendationEngines");
    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        return Configuration.getCatalogQueryOptionsWithMode();

    }

    public static class GetRecommendationEnginesRequestBuilder extends BaseRequestBuilder {

        protected GetRecommendationEnginesRequestBuilder self() {
            return this;
        }

        /**
         * No validate step runs because the builder has no fields to check.
         */
        @Override
        public BaseRequest build(Context context) {

            return new GetRecommendationEnginesRequest(context);
        }


    }
}
