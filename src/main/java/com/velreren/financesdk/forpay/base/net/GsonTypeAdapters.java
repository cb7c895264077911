/*
 * Provides lenient Gson adapters for numbers and strings. Each peeks at the next token: values of
 * the wrong kind are consumed whole with the skip helpers, and the adapter returns a zero or an
 * empty string. Numeric text goes through SafeNumberParser, so bad text also yields zero.
 */
package com.velreren.financesdk.forpay.base.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 类描述：GSON解析适配器
 *
 */
class GsonTypeAdapters {
    /**
     * 安全解析数字类型如short, int, long, double, float的适配器。
     * 空值、对象、数组、名称及布尔值会被跳过并返回0。
     */
    public static TypeAdapter<Number> numberAdapter(final int whichNumber) {
        // whichNumber selects the result type: 0 int, 1 short, 2 long, 3 double, 4 float, as
        // FinanceGsonUtils registers them.
        return new TypeAdapter<Number>() {
            @Override public void write(JsonWriter out, Number value) throws IOException {
                if (value == null) {
                    out.nullValue();
                    return;
                }

                // Writes the number as a JSON string, so 5 is serialized as "5".
                out.value(value.toString());
            }
            @Override public Number read(JsonReader in) throws IOException {
                // Each branch consumes its token so the reader stays positioned on the next value,
                // then falls through to the typed zero below.
                if (in.peek() == JsonToken.NULL) {
                    in.nextNull();
                } else if (in.peek() == JsonToken.BEGIN_OBJECT) {  // JSONObject
                    skipObject(in);
                } else if (in.peek() == JsonToken.NAME) {
                    in.nextName();
                } else if (in.peek() == JsonToken.BOOLEAN) {
                    in.nextBoolean();
                } else if (in.peek() == JsonToken.BEGIN_ARRAY) { // JSONArray
                    skipArray(in);
                } else {
                    //目前五种基本的数字转换
                    try {
                        switch (whichNumber) {
                            case 0:
                                // Quoted numbers use SafeNumberParser and become 0 on bad text.
                                // Bare numbers that are not valid ints, such as 1.5, throw
                                // NumberFormatException, which is rethrown below.
                                return in.peek() == JsonToken.STRING ? SafeNumberParser.parseInteger(in.nextString()) : in.nextInt();
                            case 1:
                                // The narrowing wraps silently. For example, 40000 becomes 40000 -
                                // 65536 = -25536, from both a bare and a quoted value.
                                return in.peek() == JsonToken.STRING ? SafeNumberParser.parseInteger(in.nextString()).shortValue() : (short) in.nextInt();
                            case 2:
                                return in.peek() == JsonToken.STRING ? SafeNumberParser.parseLong(in.nextString()) : in.nextLong();
                            case 3:
                                Double result = in.peek() == JsonToken.STRING ? SafeNumberParser.parseDouble(in.nextString()) : in.nextDouble();
                                return result;
                            case 4:
                                Float resultFloat = in.peek() == JsonToken.STRING ? SafeNumberParser.parseFloat(in.nextString()) : (float) in.nextDouble();
                                return resultFloat;
                        }
                        // Reached only for an unknown whichNumber.
                        return in.nextLong();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }

                }

                // Returns a zero boxed as the requested type, because Gson casts the result to the
                // field's type.
                switch (whichNumber) {
                    case 0:
                        return 0;
                    case 1:
                        return (short) 0;
                    case 2:
                        return 0L;
                    case 3:
                        return (double)0;
                    case 4:
                        return (float)0;
                    default:
                        return 0;
                }
            }
        };
    }

    /**
     * 跳过整个JSON数组。
     */
    static void skipArray(JsonReader in) throws IOException {
        // Consumes the whole array, including nested arrays and objects, so parsing resumes after
        // it.
        in.beginArray();
        skipValues(in);
        in.endArray();
    }

    private static void skipValues(JsonReader in) throws IOException {
        // Inside an object, hasNext alternates between a name and a value, so the NAME branch
        // consumes the names.
        while (in.hasNext()) {
            if (in.peek() == JsonToken.BEGIN_ARRAY) {
                skipArray(in);
            } else if (in.peek() == JsonToken.NUMBER) {
                in.nextDouble();
            } else if (in.peek() == JsonToken.STRING) {
                in.nextString();
            } else if (in.peek() == JsonToken.NULL) {
                in.nextNull();
            } else if (in.peek() == JsonToken.NAME) {
                in.nextName();
            } else if (in.peek() == JsonToken.BOOLEAN) {
                in.nextBoolean();
            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                skipObject(in);
            }
        }
    }
    static void skipObject(JsonReader in) throws IOException {
        // Consumes the whole object and all its nested values.
        in.beginObject();
        skipValues(in);
        in.endObject();
    }

    /**
     * 安全解析String的适配器。
     * 空值、对象、数组及名称返回""，布尔值转为字符串。
     */
    public static TypeAdapter<String> stringAdapter() {
        // Reads null, objects, arrays and names as "". Booleans become "true" or "false".
        return new TypeAdapter<String>() {
            @Override public void write(JsonWriter out, String value) throws IOException {
                // A null value is written as JSON null.
                out.value(value);
            }
            @Override public String read(JsonReader in) throws IOException {
                JsonToken jt = in.peek();
                if (jt == JsonToken.NULL) {
                    in.nextNull();
                    return "";
                } else if (jt == JsonToken.BOOLEAN) {   //后台可能出错
                    return Boolean.toString(in.nextBoolean());
                } else if (in.peek() == JsonToken.BEGIN_OBJECT) {  // JSONObject
                    skipObject(in);
                    return "";
                } else if (in.peek() == JsonToken.NAME) {
                    in.nextName();
                    return "";
                } else if (in.peek() == JsonToken.BEGIN_ARRAY) {   // JSONArray
                    skipArray(in);
                    return "";
                }
                // On a number token nextString returns its literal text, so 12 reads as "12".
                return in.nextString();
            }
        };
    }
}
