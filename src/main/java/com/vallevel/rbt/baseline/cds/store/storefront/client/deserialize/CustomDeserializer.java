package com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.GsonFactoryStore;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;

import java.lang.reflect.Type;

/**
 * Reads a PlayRule answered by the store-post requests, whose converter is a plain Gson: the
 * play rule is read with the store's Gson instead (snake_case field names, lower-case enums,
 * enum sets and the polymorphic restriction and capability types).
 */
public class CustomDeserializer implements JsonDeserializer<PlayRule> {

    @Override
    public PlayRule deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        return GsonFactoryStore.getGson().fromJson(json, PlayRule.class);
    }
}
