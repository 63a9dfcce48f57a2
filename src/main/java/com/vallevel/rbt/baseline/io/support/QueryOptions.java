package com.vallevel.rbt.baseline.io.support;

import java.io.Serializable;

/**
 * One query parameter of a request: the request classes build a list of these and the
 * interceptors (CatalogInterceptor, StoreInterceptor) add each as name=value to the URL. Numbers
 * and booleans are kept as their string form; a null value stays null.
 */
public class QueryOptions implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String key;
    private final String value;

    public QueryOptions(String key, Object value) {
        this.key = key;
        this.value = value == null ? null : String.valueOf(value);
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return key + "=" + value;
    }
}
