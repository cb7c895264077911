/*
 * A Gson deserializer that keeps any JSON value as its raw JSON text, so {"a":1} becomes the
 * string {"a":1}, while JSON null or a missing element gives null.
 */
package com.velreren.video.child.elrenia.entities;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public final class PingbackJsonAdapter implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String result = null;

        if (json != null) {
            if (json.isJsonNull()) {
                json = null;
            }
            if (json != null) {
                result = json.toString();
            }
        }
        return result;
    }
}
