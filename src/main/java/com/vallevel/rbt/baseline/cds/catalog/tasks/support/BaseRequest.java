/*
 * Abstract base for asynchronous requests: subclasses implement execute and getQueryOptions, and a
 * nested builder type creates a request for a given Context.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public abstract class BaseRequest {

    protected Context mContext;

    /**
     * Leaves mContext null, for subclasses that need no Context.
     */
    protected BaseRequest() {
    }

    protected BaseRequest(Context context) {
        mContext = context;
    }

    public abstract void execute();

    protected abstract List<QueryOptions> getQueryOptions();

    public static abstract class BaseRequestBuilder {
        protected BaseRequestBuilder() {
        }

        public abstract BaseRequest build(Context context);
    }
}
