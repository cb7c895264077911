package pinyin;

import java.util.List;

import org.json.JSONArray;

/**
 * JSON helpers for the search and voice result classes.
 */
public final class PinyinHelper {

    private PinyinHelper() {
    }

    /**
     * Appends each element of array to out as a string, in order; an element that is missing or
     * null gives fallback. A null array adds nothing.
     */
    public static void fillStrings(JSONArray array, List<String> out, String fallback) {
        if (array == null || out == null) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            out.add(array.isNull(i) ? fallback : array.optString(i, fallback));
        }
    }
}
