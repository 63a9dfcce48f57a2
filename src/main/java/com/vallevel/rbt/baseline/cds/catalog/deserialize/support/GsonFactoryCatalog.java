package com.vallevel.rbt.baseline.cds.catalog.deserialize.support;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;

/**
 * Gson for the catalog host's JSON (charts, tracks, app config...): snake_case field names,
 * enum values in lower case (read ignoring case, so subscription rights such as "basic" or
 * "BASIC" both read) and enum sets.
 */
public class GsonFactoryCatalog {

    /**
     * Builds a new Gson for each call.
     */
    public static Gson getGson() {
        GsonBuilder builder = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
        builder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
        builder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
        builder.disableHtmlEscaping();
        return builder.create();
    }
}
