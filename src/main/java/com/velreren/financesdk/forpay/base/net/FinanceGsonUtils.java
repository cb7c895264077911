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
        return createBuilder().b();
    }

    public static GsonBuilder createBuilder() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // register lenient string and number adapters; failures are only logged
        try {
            gsonBuilder.e(TypeAdapters.b(String.class, GsonTypeAdapters.stringAdapter()));
            gsonBuilder.e(TypeAdapters.c(Integer.TYPE, Integer.class, GsonTypeAdapters.numberAdapter(0)));
            gsonBuilder.e(TypeAdapters.c(Short.TYPE, Short.class, GsonTypeAdapters.numberAdapter(1)));
            gsonBuilder.e(TypeAdapters.c(Long.TYPE, Long.class, GsonTypeAdapters.numberAdapter(2)));
            gsonBuilder.e(TypeAdapters.c(Double.TYPE, Double.class, GsonTypeAdapters.numberAdapter(3)));
            gsonBuilder.e(TypeAdapters.c(Float.TYPE, Float.class, GsonTypeAdapters.numberAdapter(4)));
        } catch (Exception e) {
            Logger2.logException(e);
        }

        gsonBuilder.g("yyyy-MM-dd HH:mm:ss")
                .d(Integer.class, new IntegerDefaultAdapter())
                .d(Integer.TYPE, new IntegerDefaultAdapter())
             .f(List.class, new JsonDeserializer<List<?>>() {
            @Override
            public List<?> deserialize(JsonElement json, Type type, JsonDeserializationContext context) throws JsonParseException {
                if (json.g()) {
                  return (List<?>) new Gson().h(json, type);
                }
                // Collections.EMPTY_LIST is immutable; callers that add to the result will get an
                // exception.
                return Collections.EMPTY_LIST;
            }
        });
        return gsonBuilder;
    }
}
