/*
 * Builds two Gson configurations, each time a fresh instance. Both map camelCase fields to
 * lower_case_with_underscores keys and read and write dates in one pattern. getGson also adds
 * enum, EnumSet and Subscription adapters plus two factories that pick a Restriction or Capability
 * subtype from a label in the JSON. getRBTGson has none of these extras.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.EnumSetAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.LowercaseEnumTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support.RuntimeTypeAdapterFactory;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.Capability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.capabilities.ContentModeCapability;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.rbt.Asset;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.ContentItemRestriction;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.ContentTypeRestriction;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Restriction;

public class GsonFactoryStore {

	/**
	 * Z is the numeric zone offset, such as +0000.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss Z";

	public static Gson getGson() {
		GsonBuilder builder = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		builder.setDateFormat(DATE_FORMAT);

		builder.registerTypeAdapterFactory(new LowercaseEnumTypeAdapterFactory(true));
		builder.registerTypeAdapterFactory(new EnumSetAdapterFactory());
		builder.registerTypeAdapterFactory(new SubscriptionAdapterFactory());

		RuntimeTypeAdapterFactory<Restriction> restrictionAdapterFactory = RuntimeTypeAdapterFactory
				.of(Restriction.class);
		// A Restriction object labelled item_type is read as a ContentTypeRestriction and one
		// labelled content_item as a ContentItemRestriction; the name of the label field comes
		// from RuntimeTypeAdapterFactory.of.
		restrictionAdapterFactory.registerSubtype(ContentTypeRestriction.class, "item_type");
		restrictionAdapterFactory.registerSubtype(ContentItemRestriction.class, "content_item");
		builder.registerTypeAdapterFactory(restrictionAdapterFactory);

		RuntimeTypeAdapterFactory<Capability> capabilityAdapterFactory = RuntimeTypeAdapterFactory
				.of(Capability.class);
		// Only the label content is mapped for Capability, to ContentModeCapability.
		capabilityAdapterFactory.registerSubtype(ContentModeCapability.class, "content");
		builder.registerTypeAdapterFactory(capabilityAdapterFactory);

		builder.disableHtmlEscaping();
		return builder.create();
	}

	public static Gson getRBTGson() {
		GsonBuilder builder = new GsonBuilder()
				.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES);
		builder.setDateFormat(DATE_FORMAT);
		return builder.create();
	}

	private static void registerSubtype(RuntimeTypeAdapterFactory<Asset> additionalFieldsAdapterFactory,
			Class<? extends Asset> c, Asset.AssetType assetType) {
		additionalFieldsAdapterFactory.registerSubtype(c, assetType.name());
	}
}
