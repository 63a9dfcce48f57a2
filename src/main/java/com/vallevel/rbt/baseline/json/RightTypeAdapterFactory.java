/*
 * Supplies Gson with a custom adapter for SubscriptionDTO.Right and declines every other type.
 * When reading, the JSON value is parsed into a tree, read as a string, upper-cased and looked up
 * by enum constant name. If that lookup fails, the same tree goes to the adapter Gson would
 * otherwise use. Writing is left entirely to that delegate adapter.
 */
package com.vallevel.rbt.baseline.json;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.Streams;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.vallevel.rbt.baseline.Database.catalog.dto.SubscriptionDTO;
import com.vallevel.rbt.baseline.utils.DebugLogger;

import java.io.IOException;

public class RightTypeAdapterFactory implements TypeAdapterFactory {

    private static DebugLogger LOG = DebugLogger.forClass(RightTypeAdapterFactory.class);

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {

        // Returning null tells Gson this factory does not handle the type, so Gson goes on to the
        // next factory.
        if (type.getRawType() != SubscriptionDTO.Right.class) {
            return null ;
        }


        // getDelegateAdapter skips this factory when it looks up the Right adapter. Without that,
        // Gson would return this same adapter and the delegate calls would recurse without end.
        final TypeAdapter delegate = gson.getDelegateAdapter(this,TypeToken.get(SubscriptionDTO.Right.class));
        final TypeAdapter<SubscriptionDTO.Right> adapter = new TypeAdapter<SubscriptionDTO.Right>() {

            public SubscriptionDTO.Right readRight(JsonReader reader) throws IOException {

                JsonElement rightObject = Streams.parse(reader) ;

                LOG.debug("Got Rigth object: "+ rightObject.toString()) ;

                // A JSON null is rejected with a RuntimeException instead of being read as a null
                // Right.
                if (rightObject instanceof JsonNull)
                    throw new RuntimeException("Rights field is empty!");

                String type = rightObject.getAsString() ;
                LOG.debug("String evaulation: " + type) ;

                SubscriptionDTO.Right r = null ;

                // a plain enum name is matched directly, anything else goes to the default adapter
                try {
                    // For example, "abc" becomes "ABC". If no constant has that exact name,
                    // valueOf throws IllegalArgumentException, and the catch below hands the value
                    // to the delegate.
                    r = SubscriptionDTO.Right.valueOf(type.toUpperCase()) ;
                } catch (Exception e) {
                    // Whatever the delegate returns for the original, un-upper-cased tree becomes
                    // the result.
                    r = (SubscriptionDTO.Right) delegate.fromJsonTree(rightObject);
                }


                return r ;


            }

            public void writeRight(JsonWriter writer, SubscriptionDTO.Right o) throws IOException {

                // The delegate's tree is written as is, whatever kind of JSON value it produces.
                Streams.write(delegate.toJsonTree(o), writer);

            }

            @Override
            public SubscriptionDTO.Right read(JsonReader reader) throws IOException {
                return readRight(reader);
            }

            @Override
            public void write(JsonWriter writer, SubscriptionDTO.Right o) throws IOException {
                writeRight(writer, o);
            }
        };


        // The unchecked cast is sound, because this point is reached only when T's raw type is
        // Right.
        return (TypeAdapter<T>) adapter;
    }
}
