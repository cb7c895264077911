/*
 * Gson type adapter that reads any JSON value recursively into plain Java values, used by
 * PrefsStore.getTypedMap for stored maps. Arrays become ArrayList and objects become
 * LinkedTreeMap. Numbers are narrowed to Integer or Long when they are whole, and strings,
 * booleans and null pass through. Writing is handed to Gson's built-in Object adapter, which picks
 * its output from each value's runtime type.
 */
package app.mode;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads any JSON value into lists, maps, strings, numbers and booleans.
 */
public class UntypedObjectAdapter extends TypeAdapter<Object> {

    /**
     * Built once from a fresh Gson and used only by write.
     */
    private final TypeAdapter<Object> objectAdapter;

    public UntypedObjectAdapter() {
        objectAdapter = new Gson().getAdapter(Object.class);
    }

    @Nullable
    @Override
    public Object read(@NonNull JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    // Each element is read by a recursive call, so the nesting depth of the JSON
                    // equals the recursion depth.
                    list.add(read(in));
                }
                in.endArray();
                return list;

            case BEGIN_OBJECT:
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    // A repeated member name overwrites the earlier value, so the last one wins.
                    // Otherwise insertion order is kept.
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;

            case STRING:
                return in.nextString();

            case NUMBER:
                // Whole numbers become Integer, or Long when outside the int range; the rest stay Double.
                String numStr = in.nextString();
                try {
                    long exact = Long.parseLong(numStr);
                    // "42" casts back to 42 and returns an Integer, while "3000000000" changes
                    // under the int cast and returns a Long.
                    if (exact != (int) exact) {
                        return exact;
                    }
                    return (int) exact;
                } catch (NumberFormatException ignored) {
                    // Not a plain integer literal within the long range; parsed as double below.
                }
                // "2.0" and "1e3" fail Long.parseLong but become the whole doubles 2 and 1000,
                // which are returned as Integers. "2.5" stays a Double.
                double db = Double.parseDouble(numStr);
                // Values at or above 2^63 would saturate in the cast, so they stay Double.
                if (db >= Long.MAX_VALUE) {
                    return db;
                } else {
                    long aLong = (long) db;
                    if (db == aLong) {
                        try {
                            if (aLong != (int) aLong) {
                                return aLong;
                            }
                            return (int) aLong;
                        } catch (Exception e) {
                            return aLong;
                        }
                    }
                    return db;
                }

            case BOOLEAN:
                return in.nextBoolean();

            case NULL:
                in.nextNull();
                return null;

            default:
                // Reached only when the reader is not positioned at a value, such as at
                // END_DOCUMENT.
                throw new IllegalStateException();
        }
    }

    @Override
    public void write(@NonNull JsonWriter out, Object value) throws IOException {
        objectAdapter.write(out, value);
    }
}
