/*
 * Gson factory that acts only on Subscription. Reading goes straight to the default adapter.
 * Writing first serializes through that adapter into a tree and then replaces the id member with a
 * numeric value. getDelegateAdapter(this, type) returns the next adapter in line and skips this
 * factory, so the delegate never loops back here.
 */
package com.vallevel.rbt.baseline.cds.store.storefront.dto;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vallevel.rbt.baseline.cds.store.storefront.dto.user.Subscription;

import java.io.IOException;

public class SubscriptionAdapterFactory implements TypeAdapterFactory {

	@Override
	@SuppressWarnings("unchecked")
	// we use a runtime check to make sure the 'T's equal
	public <T> TypeAdapter<T> create(final Gson gson, TypeToken<T> type) {
		// Returning null makes Gson try other factories; because the raw type must match exactly,
		// subclasses of Subscription are passed over too.
		if (type.getRawType() != Subscription.class) { return null; }
		final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);

		return (TypeAdapter<T>) new TypeAdapter<T>() {
			@Override
			public T read(JsonReader in) throws IOException {
				return delegate.read(in);
			}

			@Override
			public void write(JsonWriter writer, T value)
					throws IOException {
				// Null values are written as JSON null before any cast or tree building.
				if (value == null) {
					writer.nullValue();
					return;
				}
				JsonElement el = delegate.toJsonTree(value);
				Subscription subscription = (Subscription) value;
				String id = subscription.getID();
				if (id != null) {
					// the id is written as a number, not as a string
					JsonElement jsonPrimitive = gson.toJsonTree(Long.valueOf(id));
					// add replaces any id the delegate wrote; with a null id the delegate's output
					// is written unchanged.
					el.getAsJsonObject().add("id", jsonPrimitive);
				}
				Streams.write(el, writer);
			}
		};
	}
}
