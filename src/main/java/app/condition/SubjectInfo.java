/*
 * Reads subject image, id and title from a kvpairs JSON object and keeps them as never-null
 * strings. The kvpairs value may sit at the root, under page, under data or under data.page, and
 * it may be a JSON object or a JSON string. Every value passes through toText, so a missing value,
 * JSON null or the text "null" becomes "", and whole-number doubles lose their fraction. mergeInfo
 * overlays the keys present in another object onto a base instance. The accessors treat an empty
 * id or "0" as no id.
 */
package app.condition;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Immutable value object that carries the subject metadata parsed from the
 * {@code kvpairs} JSON of a response.
 */
public final class SubjectInfo {
    /** Cover image for the subject. */
    public final String subjectImg;
    /** Subject identifier. */
    public final String subjectId;
    /** Display title of the subject. */
    public final String subjectTitle;

    /** Placeholder info carrying empty strings for all fields. */
    public static final SubjectInfo EMPTY = new SubjectInfo("", "", "");

    /**
     * A null argument becomes "", so the fields are never null.
     */
    public SubjectInfo(String subjectImg, String subjectId, String subjectTitle) {
        this.subjectImg = subjectImg == null ? "" : subjectImg;
        this.subjectId = subjectId == null ? "" : subjectId;
        this.subjectTitle = subjectTitle == null ? "" : subjectTitle;
    }

    /**
     * Accepts either a JSONObject or a string that holds one. A blank string, the text "null",
     * malformed JSON or any other type yields null.
     */
    private static JSONObject parseJsonObject(Object raw) {
        if (raw instanceof JSONObject) {
            return (JSONObject) raw;
        }
        if (raw instanceof String) {
            String text = ((String) raw).trim();
            if (!TextUtils.isEmpty(text) && !"null".equalsIgnoreCase(text)) {
                try {
                    return new JSONObject(text);
                } catch (JSONException ignore) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Malformed root JSON yields null rather than throwing.
     */
    public static JSONObject parseKvJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject root = new JSONObject(json);
            return extractKvPairs(root);
        } catch (JSONException ignore) {
        }
        return null;
    }

    /**
     * Checks the locations in a fixed order: root, page, data, then data.page, and the first that
     * parses wins. A kvpairs value that is present but unparsable falls through to the next
     * location.
     */
    public static JSONObject extractKvPairs(JSONObject root) {
        if (root == null) {
            return null;
        }
        JSONObject direct = parseJsonObject(root.opt("kvpairs"));
        if (direct != null) {
            return direct;
        }
        JSONObject page = root.optJSONObject("page");
        if (page != null) {
            JSONObject pageKv = parseJsonObject(page.opt("kvpairs"));
            if (pageKv != null) {
                return pageKv;
            }
        }
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            JSONObject dataKv = parseJsonObject(data.opt("kvpairs"));
            if (dataKv != null) {
                return dataKv;
            }
            JSONObject dataPage = data.optJSONObject("page");
            if (dataPage != null) {
                return parseJsonObject(dataPage.opt("kvpairs"));
            }
        }
        return null;
    }

    /**
     * A null input gives the shared EMPTY instance rather than a new object.
     */
    public static SubjectInfo fromJson(JSONObject kv) {
        if (kv == null) {
            return EMPTY;
        }
        return new SubjectInfo(
                toText(kv.opt("subject_img")),
                toText(kv.opt("subject_id")),
                toText(kv.opt("subject_title")));
    }

    public static SubjectInfo fromJsonString(String json) {
        return fromJson(parseKvJson(json));
    }

    /**
     * True only when the key exists and is not JSON null.
     */
    private static boolean hasNonNull(JSONObject obj, String key) {
        return obj.has(key) && !obj.isNull(key);
    }

    /**
     * Only keys that are present and non-null override the base. A present value that toText
     * reduces to "", such as "  " or "null", still overrides and clears that field.
     */
    public static SubjectInfo mergeInfo(SubjectInfo base, JSONObject other) {
        SubjectInfo merged = base != null ? base : EMPTY;
        if (other == null) {
            return merged;
        }
        String subjectImg = merged.subjectImg;
        String subjectId = merged.subjectId;
        String subjectTitle = merged.subjectTitle;
        if (hasNonNull(other, "subject_img")) {
            subjectImg = toText(other.opt("subject_img"));
        }
        if (hasNonNull(other, "subject_id")) {
            subjectId = toText(other.opt("subject_id"));
        }
        if (hasNonNull(other, "subject_title")) {
            subjectTitle = toText(other.opt("subject_title"));
        }
        return new SubjectInfo(subjectImg, subjectId, subjectTitle);
    }

    /**
     * A null fallback becomes "", so the result is never null.
     */
    public static String optString(JSONObject obj, String key, String fallback) {
        String def = fallback == null ? "" : fallback;
        if (obj == null || TextUtils.isEmpty(key)) {
            return def;
        }
        if (!hasNonNull(obj, key)) {
            return def;
        }
        return toText(obj.opt(key));
    }

    /**
     * Example: 12.0 gives "12", while 12.5 gives "12.5". NaN and infinity skip the integer branch
     * and produce their String.valueOf text.
     */
    private static String toText(Object raw) {
        if (raw == null || JSONObject.NULL.equals(raw)) {
            return "";
        }
        if (raw instanceof Double || raw instanceof Float) {
            double number = ((Number) raw).doubleValue();
            if (!Double.isNaN(number) && !Double.isInfinite(number) && number == Math.rint(number)) {
                return String.valueOf(((Number) raw).longValue());
            }
        }
        return trimToEmpty(String.valueOf(raw));
    }

    private static String trimToEmpty(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.isEmpty() || "null".equalsIgnoreCase(trimmed)) {
            return "";
        }
        return trimmed;
    }

    /**
     * "0" counts as no id, just like an empty string.
     */
    public boolean hasSubjectId() {
        return !TextUtils.isEmpty(subjectId) && !"0".equals(subjectId);
    }

    public boolean hasSubjectImg() {
        return !TextUtils.isEmpty(subjectImg);
    }

    /**
     * Returns 0 when there is no id and when parsing fails. For example, "abc" or a number beyond
     * int range both give 0.
     */
    public int subjectIdAsInt() {
        if (!hasSubjectId()) {
            return 0;
        }
        try {
            return Integer.parseInt(subjectId);
        } catch (NumberFormatException ignore) {
            return 0;
        }
    }
}
