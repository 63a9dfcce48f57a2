/*
 * Extends BaseRequest for storefront requests, requiring each concrete request to implement
 * Validate; a subclass may be built with or without a Context.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import android.content.Context;

import com.vallevel.rbt.baseline.cds.catalog.tasks.support.BaseRequest;

public abstract class BaseStoreRequest extends BaseRequest {

    protected BaseStoreRequest() {
    }

    protected BaseStoreRequest(Context c) {
        super(c);
    }

    protected abstract void Validate();
}
