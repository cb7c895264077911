package org.velreren.net.convert.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * The Gson an app hands to the net library (HttpManager.Builder.addConvertFactory): response bodies
 * of requests built for a model class are read into that class with this Gson, so the app's type
 * adapters and naming rules apply.
 */
public class GsonConvertFactory {
    private final Gson gson;

    private GsonConvertFactory(Gson gson) {
        this.gson = gson;
    }

    /** A null gson gives a plain Gson. */
    public static GsonConvertFactory create(Gson gson) {
        return new GsonConvertFactory(gson == null ? new Gson() : gson);
    }

    /** Reads the body (in its charset) as JSON into resultClass. */
    public <T> T convert(byte[] data, String charset, Class<T> resultClass) throws Exception {
        return gson.fromJson(new String(data, charset), (Type) resultClass);
    }
}
