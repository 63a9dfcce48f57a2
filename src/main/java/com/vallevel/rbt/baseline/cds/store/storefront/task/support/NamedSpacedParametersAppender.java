/*
 * Adds query options to a list under namespaced keys of the form prefix.key, with cred and pay as
 * the two ready-made prefixes; values are copied over unchanged and only keys are encoded.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.task.support;

import com.vallevel.rbt.baseline.io.support.QueryOptions;
import com.vallevel.rbt.baseline.json.QueryValueEncoder;

import java.util.List;
import java.util.Map;

public class NamedSpacedParametersAppender {

    public static final String AppenderPreTextForCredentials = "cred";
    public static final String AppenderPreTextForPayment = "pay";

    /**
     * Joins prefix and name with a dot and encodes only the name; for example, prefix pay and name
     * amount give pay.amount when encoding leaves amount unchanged.
     */
    private static String createAppender(String pre, String name) {
        return new StringBuilder(pre).append(".").append(QueryValueEncoder.encode(name)).toString();
    }


    /**
     * Does nothing and returns the list unchanged when either list or option is null; the option's
     * key is encoded before being handed to createAppender.
     */
    public static List<QueryOptions> append(List<QueryOptions> list, QueryOptions option, String preText) {
        if (list != null && option != null) {
            list.add(new QueryOptions(createAppender(preText, QueryValueEncoder.encode(option.getKey())), option.getValue()));
        }
        return list;
    }

    /**
     * Each map entry becomes one prefixed option, added in the map's iteration order; both list
     * and map must be non-null, as neither is checked before use.
     */
    public static List<QueryOptions> append(List<QueryOptions> list, Map<String, String> params, String preText) {
        for (Map.Entry<String, String> pair : params.entrySet()) {
            list.add(new QueryOptions(createAppender(preText, QueryValueEncoder.encode(pair.getKey())), pair.getValue()));
        }
        return list;
    }
}
