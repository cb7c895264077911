/*
 * Wraps a Gson instance that tolerates bad numbers and strings: custom adapters turn malformed or
 * mistyped values into null or an empty string instead of failing the whole parse. Both fromJson
 * overloads guard against null arguments and return null on any exception, so callers get either a
 * parsed object or null.
 */
package ui;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;

public final class JsonUtils {
    /**
     * Parses with nextInt, which accepts a number or a numeric string, then narrows the result to
     * short by cast. On NumberFormatException, for example for 1.5 or "abc", the token is still
     * buffered, so nextString consumes it. IllegalStateException, raised for booleans, arrays or
     * objects, is handled by skipValue, which skips a whole nested value. Either way the result is
     * null and the reader is positioned past the value.
     */
    private static final TypeAdapter<Number> shortAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                return Short.valueOf((short) reader.nextInt());
            } catch (NumberFormatException e) {
                reader.nextString();
                return null;
            } catch (IllegalStateException e) {
                reader.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Number number) throws IOException {
            writer.value(number);
        }
    };
    /**
     * Uses the same recovery as shortAdapter but without narrowing; a number beyond int range,
     * such as 3000000000, fails nextInt and becomes null.
     */
    private static final TypeAdapter<Number> intAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                return Integer.valueOf(reader.nextInt());
            } catch (NumberFormatException e) {
                reader.nextString();
                return null;
            } catch (IllegalStateException e) {
                reader.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Number number) throws IOException {
            writer.value(number);
        }
    };
    /**
     * Follows the same pattern, using nextLong.
     */
    private static final TypeAdapter<Number> longAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                return Long.valueOf(reader.nextLong());
            } catch (NumberFormatException e) {
                reader.nextString();
                return null;
            } catch (IllegalStateException e) {
                reader.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Number number) throws IOException {
            writer.value(number);
        }
    };
    /**
     * A single catch covers every failure here; skipValue moves past the bad value whether it is
     * still buffered or not yet read.
     */
    private static final TypeAdapter<Number> doubleAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                return Double.valueOf(reader.nextDouble());
            } catch (Exception e) {
                reader.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Number number) throws IOException {
            writer.value(number);
        }
    };
    /**
     * Works like shortAdapter but narrows to byte.
     */
    private static final TypeAdapter<Number> byteAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                return Byte.valueOf((byte) reader.nextInt());
            } catch (NumberFormatException e) {
                reader.nextString();
                return null;
            } catch (IllegalStateException e) {
                reader.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Number number) throws IOException {
            writer.value(number);
        }
    };
    /**
     * Works like doubleAdapter but narrows the double to float.
     */
    private static final TypeAdapter<Number> floatAdapter = new TypeAdapter<Number>() {
        @Override
        public Number read(JsonReader reader) throws IOException {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                return null;
            }
            try {
                return Float.valueOf((float) reader.nextDouble());
            } catch (Exception e) {
                reader.skipValue();
                return null;
            }
        }

        @Override
        public void write(JsonWriter writer, Number number) throws IOException {
            writer.value(number);
        }
    };
    /**
     * Accepts any token. Numbers come back as their literal text, so 12.50 gives "12.50", and
     * booleans give "true" or "false". JSON null, arrays and objects all give an empty string, so
     * a String field set from JSON null ends up empty rather than null.
     */
    private static final TypeAdapter<String> stringAdapter = new TypeAdapter<String>() {
        @Override
        public String read(JsonReader reader) throws IOException {
            JsonToken token = reader.peek();
            switch (token) {
                case NUMBER:
                case STRING:
                    return reader.nextString();
                case BOOLEAN:
                    return Boolean.toString(reader.nextBoolean());
                case NULL:
                    reader.nextNull();
                    return "";
                default:
                    reader.skipValue();
                    return "";
            }
        }

        @Override
        public void write(JsonWriter writer, String str) throws IOException {
            writer.value(str);
        }
    };
    /**
     * Each type is registered in both its primitive and boxed form because Gson looks them up
     * separately. For a primitive field, a null returned by an adapter leaves the field at its
     * default value. HTML escaping is turned off, so characters such as < and = are written
     * literally when serializing.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping()
            .registerTypeAdapter(Integer.TYPE, intAdapter).registerTypeAdapter(Long.TYPE, longAdapter).registerTypeAdapter(Double.TYPE, doubleAdapter)
            .registerTypeAdapter(Byte.TYPE, byteAdapter).registerTypeAdapter(Short.TYPE, shortAdapter).registerTypeAdapter(Float.TYPE, floatAdapter)
            .registerTypeAdapter(Integer.class, intAdapter).registerTypeAdapter(Long.class, longAdapter).registerTypeAdapter(Double.class, doubleAdapter)
            .registerTypeAdapter(Byte.class, byteAdapter).registerTypeAdapter(Short.class, shortAdapter).registerTypeAdapter(Float.class, floatAdapter)
            .registerTypeAdapter(String.class, stringAdapter).create();

    /**
     * Returns null for null input, for the JSON text null, or when Gson throws, for example on
     * malformed JSON or a structure that does not match cls.
     */
    public static <T> T fromJson(String str, Class<T> cls) {
        if (str == null || cls == null) {
            return null;
        }
        try {
            return gson.fromJson(str, cls);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Type overload for generic targets such as a List of some class, with the same null rules.
     */
    public static <T> T fromJson(String str, Type type) {
        if (str == null || type == null) {
            return null;
        }
        try {
            return gson.fromJson(str, type);
        } catch (Exception e) {
            return null;
        }
    }
}
