/*
 * Turns raw response bytes into an object of type T by decoding them with the given charset and
 * reading them through a Gson TypeAdapter.
 */
package net.alsanix;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import app.response.BaseResponseConverter;

import org.velreren.net.NetLog;

public class GsonResponseConverter<T> extends BaseResponseConverter<T> {
    private Gson gson;
    private final TypeAdapter<T> adapter;

    public GsonResponseConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(byte[] data, String s) throws IOException {
        // Null or zero-length data is not parsed. It is logged and yields null in place of an
        // object.
        if (data != null && data.length != 0) {
            // s names the charset. An unknown name makes InputStreamReader throw
            // UnsupportedEncodingException, which convert passes on as an IOException.
            JsonReader r = new JsonReader(new InputStreamReader(new ByteArrayInputStream(data), s));
            T result = adapter.read(r);
            return result;
        } else {
            NetLog.log("Empty response, return null.");
            return null;
        }
    }
}
