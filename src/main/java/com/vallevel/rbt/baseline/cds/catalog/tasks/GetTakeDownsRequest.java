/*
 * Holds a "since" date for a catalog take-downs query and turns it into query options. The
 * builder's only setting is since, which build(context) passes unchanged to the constructor.
 * getQueryOptions() appends the date to the shared catalog options from Configuration.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.Date;
import java.util.List;

/**
 * Request for catalog take-downs; it has no service call of its own.
 *
 */
public class GetTakeDownsRequest extends BaseRequest {
    /**
     * May be null; the since option is then left out entirely.
     */
    private final Date since;
    private Context context;


    protected GetTakeDownsRequest(Context context, Date since) {
        super(context);
        this.context = context;
        this.since = since;
    }

    public static GetTakeDownsRequestBuilder newRequest() {
        return new GetTakeDownsRequestBuilder();
    }

    @Override
    public void execute() {
        throw new NullPointerException("No Method Associated with  GetTakeDownsRequest");

    }

    @Override
    public List<QueryOptions> getQueryOptions() {
        List<QueryOptions> options = Configuration.getCatalogQueryOptionsWithMode();

        if (since != null) {
            // The date is sent as epoch milliseconds through getTime(), e.g. one second after the
            // epoch becomes 1000.
            options.add(new QueryOptions("since", since.getTime()));
        }

        return options;
    }

    /**
     * self() returns this builder, so the since setter can be chained into build(context).
     */
    public static class GetTakeDownsRequestBuilder extends BaseRequestBuilder {
        private Date since;

        /**
         * Provides the when take down.
         *
         * @param since
         * @return instance of this builder
         */
        public GetTakeDownsRequestBuilder since(Date since) {
            this.since = since;
            return self();
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public BaseRequest build(Context context) {
            return new GetTakeDownsRequest(context, since);
        }

        protected GetTakeDownsRequestBuilder self() {
            return this;
        }
    }
}
