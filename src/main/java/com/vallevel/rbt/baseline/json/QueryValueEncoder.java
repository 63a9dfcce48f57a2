package com.vallevel.rbt.baseline.json;

/**
 * Prepares a free-text value (a search query, a charge code, a parameter name) for use as a query
 * option. The percent-encoding itself is done once by Retrofit when the interceptors add the
 * option (RequestFacade.addQueryParam encodes name and value), so this only makes the value safe
 * to hand over: null becomes "", surrounding white space is dropped and runs of white space
 * (tabs, line breaks) become one space.
 */
public class QueryValueEncoder {

    private QueryValueEncoder() {
    }

    public static String encode(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().replaceAll("\\s+", " ");
    }
}
