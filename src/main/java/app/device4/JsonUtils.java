/*
 * Static helpers for parsing and building org.json values, hashing a string to upper-case hex MD5,
 * and reading non-empty file lines. toJsonValue is the hub: it hands arrays and maps to
 * arrayToJson and mapToJson, which call it back for every element, so nested structures convert in
 * one recursive pass. The parsing helpers log failures and return what they collected so far
 * instead of throwing.
 */
package app.device4;

import com.velreren.security.fingerprint.wrapper.log.FpDebugLog;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {
    /**
     * On a parse error the list holds the elements read before it; invalid JSON gives an empty
     * list.
     */
    public static ArrayList<String> parseStringArray(String jsonArray) {
        ArrayList<String> list = new ArrayList<String>();
        try {
            JSONArray ja = new JSONArray(jsonArray);
            for (int i = 0; i < ja.length(); i++) {
                list.add(ja.getString(i));
            }
        } catch (Throwable ex) {
            FpDebugLog.log(ex.getMessage());
        }
        return list;
    }

    /**
     * Uses reflection, so primitive arrays such as int[] work as well as object arrays; new
     * int[]{1,2} gives [1,2].
     */
    public static JSONArray arrayToJson(Object array) throws JSONException {
        Class<?> type = array.getClass();
        if (!type.isArray()) {
            throw new JSONException("Not a primitive data: " + type);
        }
        final int length = Array.getLength(array);
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < length; ++i) {
            jsonArray.put(toJsonValue(Array.get(array, i)));
        }
        return jsonArray;
    }

    /**
     * Converts a map to a JSON object. Keys with null values are omitted.
     * Throws NullPointerException if the map is null or contains null keys.
     */
    public static JSONObject mapToJson(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            if (key == null) {
                throw new NullPointerException("key == null");
            }
            try {
                // Values that toJsonValue cannot convert also come back null, so they are dropped
                // the same way.
                json.put(key, toJsonValue(entry.getValue()));
            } catch (JSONException ignored) {
            }
        }
        return json;
    }


    /**
     * Closes {@code closeable}, ignoring any checked exceptions. Does
     * nothing if {@code closeable} is null.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns null for null input and for anything it cannot convert; inside a JSONArray that null
     * becomes a JSON null entry.
     */
    public static Object toJsonValue(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof JSONArray) {
            return value;
        } else if (value instanceof JSONObject) {
            return value;
        }
        try {

            if (value instanceof Collection) {
                Collection<?> collection = (Collection<?>) value;
                JSONArray jsonArray = new JSONArray();
                for (Object o : collection) {
                    jsonArray.put(toJsonValue(o));
                }
                return jsonArray;
            }

            if (value.getClass().isArray()) {
                return arrayToJson(value);
            }

            if (value instanceof Map) {
                return mapToJson((Map<?, ?>) value);
            }


            if (value instanceof Boolean
                    || value instanceof Byte
                    || value instanceof Character
                    || value instanceof Double
                    || value instanceof Float
                    || value instanceof Integer
                    || value instanceof Long
                    || value instanceof Short) {
                return value;
            }

            if (value instanceof String) {
                return value;
            }
            // Other java.* types such as java.util.Date or java.math.BigDecimal become their
            // toString text; classes from any other package fall through to null.
            if (value.getClass().getPackage().getName().startsWith("java.")) {
                return value.toString();
            }
        } catch (JSONException ignored) {
        }
        // A JSONException from a nested array conversion also ends up here and yields null.
        return null;
    }

    /**
     * "a:1,b:2" gives {a=1,b=2}. A repeated key keeps the last value, and text after a second
     * colon is ignored, so "a:1:9" gives a=1. Parsing stops at the first malformed pair, so
     * "a:1,b,c:3" gives {a=1}.
     */
    public static Map<String, Integer> parseIntMap(String param) {
        Map<String, Integer> map = new HashMap<String, Integer>();

        try {
            String[] pairs = param.split(",");

            for (String pair : pairs) {
                // 直接填充数据
                map.put(pair.split(":")[0], Integer.valueOf(pair.split(":")[1]));
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
            FpDebugLog.log(ex.getMessage());
        }

        // 返回结果
        return map;
    }

    public static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    public static String md5Hex(String data) {
        byte[] digest = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so for non-ASCII input the hash depends
            // on it.
            digest = md5.digest(data.getBytes());
        } catch (Exception ex) {
            FpDebugLog.log(ex.getMessage());
        }

        // A 16-byte MD5 digest gives 32 upper-case hex characters.
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            byte b = digest[i];
            // Masking with 0xFF before the shift prevents sign extension: byte -1 becomes 255,
            // giving indexes 15 and 15 and so "FF", while 0x0A gives "0A".
            chars[i << 1] = HEX_DIGITS[(b & 0XFF) >>> 4];
            chars[(i << 1) + 1] = HEX_DIGITS[b & 0xF];
        }
        return new String(chars);
    }

    /**
     * Skips only zero-length lines; lines of spaces are kept. An IOException from opening or
     * reading propagates after the reader is closed.
     */
    public static List<String> readNonEmptyLines(String filePath) throws IOException {
        ArrayList<String> lines = new ArrayList<String>();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader(new File(filePath)));
            String line;
            while ((line = br.readLine()) != null) {
                if (line.isEmpty()) continue;
                lines.add(line);
            }
        } finally {
            closeQuietly(br);
        }

        // 返回结果
        return lines;
    }
}
