/*
 * Reads and adjusts whether card items are interactive. The state comes from the
 * is_enabled_interaction string on an item's click event data, falls back to the item's other map,
 * and is also implied by a type 1020 mark under the "tr" or "tl" key of its marks map.
 * parseBoolean is the one parser behind every flag lookup here, so its rules decide them all.
 * mergeTrMark and markIvg write a type 1020 "tr" mark and create the marks map when it is null.
 * setInteractionEnabled writes the flag string back, while the list and JSON helpers only read
 * their input.
 */
package org.velreren.basecore.card.model.unit;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.velreren.basecore.card.model.item._B;

/**
 * Shared helpers for card interaction data parsing.
 * Keeps normalization and mark/flag logic for cards consistent.
 */
public final class CardUtils {

    /**
     * Puts a 1020 mark into "tr" when interaction is enabled or the "tl" mark is of type 1020,
     * unless "tr" already holds a non-empty 1020 mark.
     * Fields are taken from the existing "tr" mark first, then missing ones from "tl".
     */
    public static void mergeTrMark(_B item) {
        if (item == null) {
            return;
        }
        _MARK tl = getMark(item, "tl");
        // Merging happens when the flag parses true or "tl" holds a type 1020 mark; a null or
        // false flag with no such "tl" mark leaves the marks untouched.
        boolean shouldMerge = Boolean.TRUE.equals(getInteractionEnabled(item))
                || (tl != null && tl.type == 1020);
        if (!shouldMerge) {
            return;
        }
        _MARK tr = getMark(item, "tr");
        // An existing type 1020 "tr" mark with a non-empty n or img is kept as is; an empty one is
        // rebuilt below.
        if (tr != null && tr.type == 1020 && hasMarkContent(tr)) {
            return;
        }
        if (item.marks == null) {
            item.marks = new HashMap<>();
        }
        // A fresh mark always replaces "tr", so nothing on the old one survives except n and img.
        // Example: "tr" null and a type 1020 "tl" with n "A" give a new type 1020 "tr" with n "A".
        // A "tr" of type 5 contributes nothing, because copyMarkFields copies only from types 1020
        // and 0.
        _MARK merged = new _MARK();
        merged.type = 1020;
        // Fill from tr first, then backfill missing fields from tl.
        copyMarkFields(merged, tr);
        copyMarkFields(merged, tl);
        item.marks.put("tr", merged);
    }

    /**
     * The default text is returned only when ensure is true and the value is null or empty; any
     * non-empty value is returned unchanged, even one without is_ivg.
     */
    public static String withIvgDefault(String vOldCardValue, boolean ensure) {
        if (ensure && TextUtils.isEmpty(vOldCardValue)) {
            return "{\"is_ivg\":1}";
        }
        return vOldCardValue;
    }

    private static void copyMarkFields(_MARK target, _MARK source) {
        if (target == null || source == null) {
            return;
        }
        int type = source.type;
        // Sources of any other type are ignored entirely.
        if (type == 1020 || type == 0) {
            // Only empty target fields are filled, so for each field the first source copied wins.
            if (TextUtils.isEmpty(target.n) && !TextUtils.isEmpty(source.n)) {
                target.n = source.n;
            }
            if (TextUtils.isEmpty(target.img) && !TextUtils.isEmpty(source.img)) {
                target.img = source.img;
            }
        }
    }

    public static List<_B> filterNotInteractive(List<_B> dataList) {
        if (dataList == null || dataList.isEmpty()) {
            // A null list yields the immutable empty list, while an empty list comes back as the
            // same instance rather than a copy.
            return dataList == null ? Collections.emptyList() : dataList;
        }
        List<_B> filtered = new ArrayList<>(dataList.size());
        for (_B item : dataList) {
            String flag = null;
            // Only the click event data flag is checked, not the other map; null items get a null
            // flag and are kept.
            if (item != null && item.click_event != null && item.click_event.data != null) {
                flag = item.click_event.data.is_enabled_interaction;
            }
            // Items whose flag parses true, such as "true", "yes" or "2", are dropped, while "0",
            // "false" or a missing flag keeps them.
            if (Boolean.TRUE.equals(parseBoolean(flag))) {
                continue;
            }
            filtered.add(item);
        }
        return filtered;
    }

    /**
     * Returns the first non-empty normalized value among the given keys, or null.
     */
    public static String optFirstString(JSONObject json, String... keys) {
        if (json == null || keys == null) {
            return null;
        }
        for (String key : keys) {
            if (TextUtils.isEmpty(key) || !json.has(key)) {
                continue;
            }
            // Example: with "is_enabled_interaction" set to "  " and "isEnabledInteraction" set to
            // true, the first key normalizes to null and the result is "true".
            String normalized = normalizeValue(json.opt(key));
            if (!TextUtils.isEmpty(normalized)) {
                return normalized;
            }
        }
        return null;
    }

    private static String firstNonEmpty(String first, String second) {
        if (!TextUtils.isEmpty(first)) {
            return first;
        }
        return second;
    }

    public static boolean hasIvgMark(_B item) {
        _MARK TR = getMark(item, "tr");
        if (TR != null && TR.type == 1020) {
            return true;
        }
        _MARK TL = getMark(item, "tl");
        return TL != null && TL.type == 1020;
    }


    /**
     * Plain substring test for the quoted key, so {"is_ivg":0} also counts; the value itself is
     * never read.
     */
    public static boolean containsIvgFlag(String str) {
        return !TextUtils.isEmpty(str) && str.contains("\"is_ivg\"");
    }

    private static boolean hasMarkContent(_MARK mark) {
        return mark != null
                && (!TextUtils.isEmpty(mark.n) || !TextUtils.isEmpty(mark.img));
    }

    /**
     * 统一解析标记值，去除空白，保证判空一致。
     */
    private static String normalizeValue(Object candidate) {
        // JSONObject.NULL, the org.json marker for a JSON null, is treated as absent.
        if (candidate == null || candidate == JSONObject.NULL) {
            return null;
        }
        if (candidate instanceof String) {
            String text = ((String) candidate).trim();
            return text.isEmpty() ? null : text;
        }
        if (candidate instanceof Boolean) {
            return ((Boolean) candidate) ? "true" : "false";
        }
        // Numbers and nested objects use their string form, e.g. 1 becomes "1".
        return String.valueOf(candidate);
    }

    public static int indexOfTvId(List<_B> dataList, String albumId, String curVideoId) {
        if (dataList == null || TextUtils.isEmpty(curVideoId)) {
            return -1;
        }
        for (int i = 0; i < dataList.size(); i++) {
            _B item = dataList.get(i);
            EVENT.Data data = item != null && item.click_event != null ? item.click_event.data : null;
            // The id may match tv_id or play_tv_id. An empty albumId accepts any album; otherwise
            // album_id must match too. Example: with albumId empty and curVideoId "7", the first
            // item whose play_tv_id is "7" gives its index.
            if (data != null && (TextUtils.equals(curVideoId, data.tv_id) || TextUtils.equals(curVideoId, data.play_tv_id))) {
                if (TextUtils.isEmpty(albumId) || TextUtils.equals(albumId, data.album_id)) {
                    return i;
                }
            }
        }
        return -1;
    }

    public static boolean isInteractionEnabled(String fromData, String legacyFlag) {
		if (Boolean.TRUE.equals(parseBoolean(fromData))) {
			return true;
		}
		// The legacy flag counts only when it trims to "1"; "true" or "2" there return false.
		return legacyFlag != null && "1".equals(legacyFlag.trim());
    }

    public static boolean isEnabledOrFlag(boolean enabled, String fromData) {
        // The string is passed as the legacy flag, so only a value trimming to "1" turns this on,
        // not "true".
        return enabled || CardUtils.isInteractionEnabled(null, fromData);
    }

    public static boolean isIvgEnabled(_B item) {
        return Boolean.TRUE.equals(getInteractionEnabled(item)) || hasIvgMark(item);
    }

    /**
     * 修改ivg开关的标记信息，直接修改服务端返回的字段值
     */
    public static void setInteractionEnabled(EVENT.Data dataEnv, boolean isIvg){
        if (dataEnv == null) {
            return;
        }
        // Written values read back through parseBoolean as true and false.
        dataEnv.is_enabled_interaction = isIvg ? "true" : "false";
    }

    public static void markIvg(_B item) {
        if (item == null) {
            return;
        }
        if (item.marks == null) {
            item.marks = new HashMap<>();
        }
        // Unlike mergeTrMark, this replaces any existing "tr" mark with a bare type 1020 mark. It
        // has no n or img, so hasMarkContent is false for it and a later mergeTrMark rebuilds it.
        _MARK mark = new _MARK();
        mark.type = 1020;
        item.marks.put("tr", mark);
    }
    public static String getInteractionString(JSONObject event) {
        return optFirstString(event, "is_enabled_interaction", "isEnabledInteraction");
    }

    public static Boolean getInteractionEnabled(_B item) {
        if (item == null) {
            return null;
        }
        String rawValue = null;
        if (item.click_event != null && item.click_event.data != null) {
            rawValue = item.click_event.data.is_enabled_interaction;
        }
        // A click data flag that parses to either value, false included, takes precedence; the
        // other map is consulted only for a null or empty flag.
        Boolean parsed = parseBoolean(rawValue);
        if (parsed != null) {
            return parsed;
        }
        if (item.other == null || item.other.isEmpty()) {
            return null;
        }
        // An empty snake_case entry falls back to the camelCase one.
        rawValue = firstNonEmpty(
                item.other.get("is_enabled_interaction"),
                item.other.get("isEnabledInteraction")
        );
        return parseBoolean(rawValue);
    }


    public static Boolean parseBoolean(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // Locale.US keeps lowercasing independent of the device locale.
        String token = value.trim().toLowerCase(Locale.US);
        if ("true".equals(token) || "yes".equals(token) || "1".equals(token)) {
            return true;
        }
        try {
            // Other tokens are tried as numbers: "2" and "0.5" give true, "0" and "-1" give false.
            // Non-numeric text such as "false", "no" or whitespace-only input lands in the catch
            // and gives false. Only null or empty input returns null.
            return Double.parseDouble(token) > 0;
        } catch (NumberFormatException ignored) {
            return false;
        }
    }

    private static _MARK getMark(_B item, String key) {
        if (item == null || item.marks == null || TextUtils.isEmpty(key)) {
            return null;
        }
        return item.marks.get(key);
    }
}
