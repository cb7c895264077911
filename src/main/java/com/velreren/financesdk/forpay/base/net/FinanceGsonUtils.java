/*
 * Creates Gson instances that tolerate malformed server JSON. The builder installs the lenient
 * String and number adapters from GsonTypeAdapters, an Integer deserializer that reads "" as 0,
 * and a fixed date format. It can also add a List deserializer that turns any non-array value into
 * an empty list.
 */
package com.velreren.financesdk.forpay.base.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.internal.bind.TypeAdapters;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.List;

import logging4.Logger2;

public class FinanceGsonUtils {

    public static Gson createGson() {
        return createBuilder().create();
    }

    public static GsonBuilder createBuilder() {
        return createBuilder(true);
    }

    /**
     * withListAdapter is false only for the inner Gson that parses arrays.
     */
    private static GsonBuilder createBuilder(boolean withListAdapter) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // register lenient string and number adapters; failures are only logged
        try {
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(String.class, GsonTypeAdapters.stringAdapter()));
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(Integer.TYPE, Integer.class, GsonTypeAdapters.numberAdapter(0)));
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(Short.TYPE, Short.class, GsonTypeAdapters.numberAdapter(1)));
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(Long.TYPE, Long.class, GsonTypeAdapters.numberAdapter(2)));
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(Double.TYPE, Double.class, GsonTypeAdapters.numberAdapter(3)));
            // An exception partway through skips the remaining registrations in this block,
            // leaving those number types with Gson's defaults.
            gsonBuilder.registerTypeAdapterFactory(TypeAdapters.newFactory(Float.TYPE, Float.class, GsonTypeAdapters.numberAdapter(4)));
        } catch (Exception e) {
            Logger2.logException(e);
        }

        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss")
                .registerTypeAdapter(Integer.class, new IntegerDefaultAdapter())
                .registerTypeAdapter(Integer.TYPE, new IntegerDefaultAdapter());
        if (!withListAdapter) {
            return gsonBuilder;
        }
        // Applies to every List subtype, so a field typed as a list receives an empty list instead
        // of failing when the server sends an object, string or number.
        gsonBuilder.registerTypeHierarchyAdapter(List.class, new JsonDeserializer<List<?>>() {
            @Override
            public List<?> deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                if (json.isJsonArray()) {
                  // Uses a Gson built without this List adapter. Parsing the same List type with
                  // this Gson would re-enter this deserializer endlessly.
                  return (List<?>) createBuilder(false).create().fromJson(json, type);
                }
                // The shared empty list is immutable, so callers cannot add elements to it.
                return Collections.EMPTY_LIST;
            }
        });
        return gsonBuilder;
    }
}
