package com.vallevel.rbt.baseline.cds.store.storefront.client.deserialize.support;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Gson factory for every enum type: writes a constant as its SerializedName value, else its
 * toString(), in lower case (so RINGBACK_TONE of ContentItemType is written "ringback" and ACTIVE
 * is written "active"), and reads any of the name, toString() and SerializedName forms ignoring
 * case.
 */
public class LowercaseEnumTypeAdapterFactory implements TypeAdapterFactory {

    /**
     * When true, a value that names no constant reads as null; when false it fails the parse.
     */
    private final boolean unknownAsNull;

    public LowercaseEnumTypeAdapterFactory() {
        this(true);
    }

    public LowercaseEnumTypeAdapterFactory(boolean unknownAsNull) {
        this.unknownAsNull = unknownAsNull;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        Class<? super T> rawType = type.getRawType();
        if (!Enum.class.isAssignableFrom(rawType) || rawType == Enum.class) {
            return null;
        }
        // Constants with a body are subclasses of the enum; use the declaring enum.
        if (!rawType.isEnum()) {
            rawType = rawType.getSuperclass();
        }
        return (TypeAdapter<T>) new EnumAdapter(rawType, unknownAsNull);
    }

    private static final class EnumAdapter<E extends Enum<E>> extends TypeAdapter<E> {

        private final Map<String, E> lookup = new HashMap<>();
        private final Map<E, String> names = new HashMap<>();
        private final boolean unknownAsNull;

        EnumAdapter(Class<E> enumClass, boolean unknownAsNull) {
            this.unknownAsNull = unknownAsNull;
            for (E constant : enumClass.getEnumConstants()) {
                String written = String.valueOf(constant).toLowerCase(Locale.US);
                lookup.put(constant.name().toLowerCase(Locale.US), constant);
                try {
                    Field field = enumClass.getField(constant.name());
                    SerializedName annotation = field.getAnnotation(SerializedName.class);
                    if (annotation != null) {
                        written = annotation.value().toLowerCase(Locale.US);
                        for (String alternate : annotation.alternate()) {
                            lookup.put(alternate.toLowerCase(Locale.US), constant);
                        }
                    }
                } catch (NoSuchFieldException ignored) {
                    // every constant is a public field of its enum
                }
                lookup.put(String.valueOf(constant).toLowerCase(Locale.US), constant);
                lookup.put(written, constant);
                names.put(constant, written);
            }
        }

        @Override
        public void write(JsonWriter out, E value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.value(names.get(value));
            }
        }

        @Override
        public E read(JsonReader in) throws IOException {
            if (in.peek() == JsonToken.NULL) {
                in.nextNull();
                return null;
            }
            String text = in.nextString();
            E constant = lookup.get(text.toLowerCase(Locale.US));
            if (constant == null && !unknownAsNull) {
                throw new IOException("Unknown enum value: " + text);
            }
            return constant;
        }
    }
}
