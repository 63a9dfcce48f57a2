package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.vallevel.rbt.baseline.Database.catalog.dto.ContentItemType;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.ContentModeCapability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.ContentModeCapability.ContentCategory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.CallingParty;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.PlayRule;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.ContentTypeRestriction;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Restriction;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;

import java.util.EnumSet;

import org.junit.Test;

public class GsonFactoryStoreTest {

    private final Gson gson = GsonFactoryStore.getGson();

    @Test
    public void playRuleFromTheStoreReadsIntoTheDtosAndWritesBackTheSameJson() {
        String json = "{\"id\":\"pr-7\",\"status\":\"consent_pending\",\"reverse\":false,"
                + "\"asset\":{\"id\":9001,\"type\":\"song\",\"reference_id\":\"ref-1\"},"
                + "\"callingparty\":{\"id\":0,\"type\":\"default\"},"
                + "\"subtype\":{\"type\":\"ringback_nametune\"}}";

        PlayRule rule = gson.fromJson(json, PlayRule.class);

        assertEquals("pr-7", rule.getId());
        assertEquals(Asset.AssetType.SONG, rule.getAsset().getTypeEnum());
        assertEquals(9001L, rule.getAsset().getId());
        assertEquals(CallingParty.CallingPartyType.DEFAULT, rule.getCallingparty().getType());
        assertEquals(JsonParser.parseString(json), gson.toJsonTree(rule));
    }

    @Test
    public void subscriptionIdIsReadAsTextAndWrittenBackAsANumber() {
        String json = "{\"id\":4012,\"status\":\"active\",\"catalog_subscription_id\":7,"
                + "\"subscriber_type\":\"prepaid\",\"account_type\":\"consumer\"}";

        Subscription subscription = gson.fromJson(json, Subscription.class);

        assertEquals("4012", subscription.getID());
        assertEquals(7, subscription.getCatalogSubscriptionID());
        assertEquals("prepaid", subscription.getSubscriber_type());
        assertEquals(JsonParser.parseString(json), JsonParser.parseString(gson.toJson(subscription)));
    }

    @Test
    public void enumsReadInAnyCaseAndUnknownValuesReadAsNull() {
        assertEquals(CallingParty.CallingPartyType.CALLER,
                gson.fromJson("{\"type\":\"CALLER\"}", CallingParty.class).getType());
        assertNull(gson.fromJson("{\"type\":\"premium\"}", CallingParty.class).getType());
        // A constant with a serialized name reads by that name and is written by it, lower case.
        assertEquals("\"ringback\"", gson.toJson(ContentItemType.RINGBACK_TONE));
        assertEquals(ContentItemType.RINGBACK_TONE, gson.fromJson("\"RINGBACK\"", ContentItemType.class));
    }

    @Test
    public void enumSetsOfPolymorphicTypesReadIgnoringUnknownsAndWriteLowercase() {
        Capability[] capabilities = gson.fromJson("[{\"type\":\"content\",\"capability\":\"MODES\","
                + "\"values\":[\"ringback_tone\",\"Track\",\"hologram\"]}]", Capability[].class);

        ContentModeCapability modes = (ContentModeCapability) capabilities[0];
        assertEquals(Capability.CapabilityType.MODES, modes.getCapability());
        assertEquals(EnumSet.of(ContentCategory.RINGBACK_TONE, ContentCategory.TRACK),
                modes.getContentCategories());
        assertEquals(JsonParser.parseString("{\"type\":\"content\",\"capability\":\"modes\","
                + "\"values\":[\"ringback_tone\",\"track\"]}"), gson.toJsonTree(modes, Capability.class));

        // A single value instead of an array is a set of one.
        Restriction restriction = gson.fromJson("{\"type\":\"item_type\",\"values\":\"ringback\"}",
                Restriction.class);
        assertEquals(EnumSet.of(ContentItemType.RINGBACK_TONE),
                ((ContentTypeRestriction) restriction).getContentTypes());
        assertEquals(JsonParser.parseString("{\"type\":\"item_type\",\"values\":[\"ringback\"]}"),
                gson.toJsonTree(restriction, Restriction.class));
    }
}
