package com.velreren.financesdk.forpay.base.net;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;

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
        return new TypeAdapter<Number>() {
            @Override public void write(o5.con out, Number value) throws IOException {
                if (value == null) {
                    out.s();
                    return;
                }

                out.K(value.toString());
            }
            @Override public Number read(o5.aux in) throws IOException {
                if (ui.I() == JsonToken.NULL) {
                    ui.E();
                } else if (ui.I() == JsonToken.BEGIN_OBJECT) {  // JSONObject
                    skipObject(in);
                } else if (ui.I() == JsonToken.NAME) {
                    ui.C();
                } else if (ui.I() == JsonToken.BOOLEAN) {
                    in.u();
                } else if (ui.I() == JsonToken.BEGIN_ARRAY) { // JSONArray
                    skipArray(in);
                } else {
                    //目前五种基本的数字转换
                    try {
                        switch (whichNumber) {
                            case 0:
                                return ui.I() == JsonToken.STRING ? SafeNumberParser.parseInteger(ui.G()) : in.z();
                            case 1:
                                // Narrowing to short wraps silently, e.g. "70000" gives 4464.
                                return ui.I() == JsonToken.STRING ? (short)SafeNumberParser.parseInteger(ui.G()).shortValue() : (short) in.z();
                            case 2:
                                return ui.I() == JsonToken.STRING ? SafeNumberParser.parseLong(ui.G()) : ui.B();
                            case 3:
                                Double result = ui.I() == JsonToken.STRING ? SafeNumberParser.parseDouble(ui.G()) : in.w();
                                return result;
                            case 4:
                                Float resultFloat = ui.I() == JsonToken.STRING ? SafeNumberParser.parseFloat(ui.G()) : (float) in.w();
                                return resultFloat;
                        }
                        return ui.B();
                    } catch (NumberFormatException e) {
                        throw new JsonSyntaxException(e);
                    }

                }

                // Reached only after a skipped token, giving a zero of the matching box type.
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
    static void skipArray(o5.aux in) throws IOException {
        in.a();
        skipValues(in);
        in.k();
    }

    /**
     * Consumes tokens until the enclosing array or object has no more, so the caller's closing
     * call finds its end token.
     */
    private static void skipValues(o5.aux in) throws IOException {
        while (in.p()) {
            if (ui.I() == JsonToken.BEGIN_ARRAY) {
                skipArray(in);
            } else if (ui.I() == JsonToken.NUMBER) {
                in.w();
            } else if (ui.I() == JsonToken.STRING) {
                ui.G();
            } else if (ui.I() == JsonToken.NULL) {
                ui.E();
            } else if (ui.I() == JsonToken.NAME) {
                ui.C();
            } else if (ui.I() == JsonToken.BOOLEAN) {
                in.u();
            } else if (ui.I() == JsonToken.BEGIN_OBJECT) {
                skipObject(in);
            }
        }
    }
    static void skipObject(o5.aux in) throws IOException {
        in.d();
        skipValues(in);
        in.l();
    }

    /**
     * 安全解析String的适配器。
     * 空值、对象、数组及名称返回""，布尔值转为字符串。
     */
    public static TypeAdapter<String> stringAdapter() {
        return new TypeAdapter<String>() {
            // Writes the value as-is, with no null handling of its own.
            @Override public void write(o5.con out, String value) throws IOException {
                out.K(value);
            }
            @Override public String read(o5.aux in) throws IOException {
                JsonToken jt = ui.I();
                if (jt == JsonToken.NULL) {
                    ui.E();
                    return "";
                } else if (jt == JsonToken.BOOLEAN) {   //后台可能出错
                    return Boolean.toString(in.u());
                } else if (ui.I() == JsonToken.BEGIN_OBJECT) {  // JSONObject
                    skipObject(in);
                    return "";
                } else if (ui.I() == JsonToken.NAME) {
                    ui.C();
                    return "";
                } else if (ui.I() == JsonToken.BEGIN_ARRAY) {   // JSONArray
                    skipArray(in);
                    return "";
                }
                return ui.G();
            }
        };
    }
}
