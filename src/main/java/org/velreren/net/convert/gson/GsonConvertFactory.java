package org.velreren.net.convert.gson;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Reads answers into the request's result class through the app's own Gson (its type adapters and
 * naming rules), for requests that name a result class and no parser of their own.
 */
public final class GsonConvertFactory {

    private final Gson gson;

    private GsonConvertFactory(Gson gson) {
        this.gson = gson;
    }

    /** A null Gson falls back to a plain one. */
    public static GsonConvertFactory create(Gson gson) {
        return new GsonConvertFactory(gson == null ? new Gson() : gson);
    }

    public <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
