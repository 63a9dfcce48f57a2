/*
 * Retrofit request interceptor for catalog calls. It adds the configured User-Agent header to
 * every request, then appends each QueryOptions pair as a query parameter in list order; a null or
 * empty list adds none.
 */
package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;

import retrofit.RequestInterceptor;

public class CatalogInterceptor implements RequestInterceptor {
    private List<QueryOptions> mOptions;

    public CatalogInterceptor(final List<QueryOptions> options) {
        mOptions = options;
    }

    @Override public void intercept(RequestFacade request) {
        request.addHeader("User-Agent", Configuration.getUserAgent());

        if (mOptions != null && mOptions.size() > 0) {

            for (QueryOptions option : mOptions) {
                request.addQueryParam(option.getKey(), option.getValue());
            }
        }
    }
}
