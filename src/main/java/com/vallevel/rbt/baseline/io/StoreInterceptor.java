/*
 * Retrofit request interceptor for store calls. On each request it copies every header from the
 * given map, then appends each QueryOptions pair as a query parameter in list order. A null or
 * empty map or list adds nothing.
 */
package com.vallevel.rbt.baseline.io;

import com.vallevel.rbt.baseline.io.support.QueryOptions;

import java.util.List;
import java.util.Map;

import retrofit.RequestInterceptor;

public class StoreInterceptor implements RequestInterceptor {
    private Map<String, String> mHeaders;
    List<QueryOptions> mOptions;

    public StoreInterceptor(final Map<String, String> headers, final List<QueryOptions> options) {
        mHeaders = headers;
        mOptions = options;
    }

    /**
     * Returns the stored map itself, so changes to it affect later requests.
     */
    public Map<String, String> getHeaders() {
        return mHeaders;
    }


    @Override public void intercept(RequestInterceptor.RequestFacade request) {

        if (mHeaders != null && mHeaders != null && mHeaders.size() > 0) {

            for (Map.Entry<String, String> entry : mHeaders.entrySet()) {
                request.addHeader(entry.getKey(), entry.getValue());
            }
        }

        if (mOptions != null && mOptions.size() > 0) {

            for (QueryOptions option : mOptions) {
                request.addQueryParam(option.getKey(), option.getValue());
            }
        }
    }
}
