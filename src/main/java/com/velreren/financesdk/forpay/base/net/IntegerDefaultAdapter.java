/*
 * Deserializes Integer values leniently, reading an empty string as 0. Other values must convert
 * to an int, and conversion failures are rethrown as JsonSyntaxException. Serialization writes a
 * plain JSON number.
 */
package com.velreren.financesdk.forpay.base.net;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * Integer类型默认值解析器。<br>
 * “”会替换成0。
 */
public class IntegerDefaultAdapter implements JsonSerializer<Integer>, JsonDeserializer<Integer> {
    @Override
    public Integer deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // getAsString throws for objects and arrays. The exception is ignored so those values
            // go on to getAsInt.
            if (json.getAsString().equals("")) {
            return 0;//定义为int类型,如果后台返回"",则返回0
            }
        } catch (Exception ignore) {
        }

        try {
            // Text such as "abc" throws NumberFormatException here, which becomes a
            // JsonSyntaxException.
            return json.getAsInt();
        } catch (NumberFormatException e) {
            throw new JsonSyntaxException(e);
        }
    }

    @Override
    public JsonElement serialize(Integer src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
}
