/*
 * Abstract base for synchronous requests: executeSync returns its result directly as an Object,
 * subclasses supply query options, and a nested builder creates the request for a Context.
 */
package com.vallevel.rbt.baseline.cds.catalog.tasks.support;

import android.content.Context;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

public abstract class SyncBaseRequest {

    protected Context mContext;

    protected SyncBaseRequest(Context context) {
        mContext = context;
    }

    public abstract Object executeSync();

    protected abstract List<QueryOptions> getQueryOptions();

    public static abstract class BaseRequestBuilder {
        protected BaseRequestBuilder() {
        }

        public abstract SyncBaseRequest build(Context context);
    }
}
