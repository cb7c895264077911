/*
 * Builds response converters that parse bodies with one shared Gson. getConverter asks that Gson
 * for a TypeAdapter of the requested class and pairs the two in a GsonResponseConverter.
 */
package net.alsanix;

import com.google.gson.Gson;

import app.response.ConverterFactory;

import org.json.JSONObject;
import org.velreren.net.convert.IResponseConvert;

public class GsonConverterFactory extends ConverterFactory {
    private Gson gson;

    private GsonConverterFactory(Gson gson) {
        this.gson = gson;
    }

    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    @Override
    public <T> IResponseConvert<T> getConverter(Class<T> cls) {
        // String, Object and JSONObject get no Gson converter. The method returns null for them.
        if (cls == String.class || cls == Object.class || cls == JSONObject.class) {
            return null;
        }
        return new GsonResponseConverter<>(this.gson, this.gson.getAdapter(cls));
    }
}
