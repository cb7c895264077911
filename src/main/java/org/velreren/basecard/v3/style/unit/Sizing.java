/*
 * Parses size strings such as "12px", "50%" or "2em" into immutable, pooled Sizing values that
 * pair a SizeUnit with the number as written and a derived size. obtain(String) picks the unit
 * from the suffix, strips the suffix, parses the number, converts it for that unit and caches the
 * result under the raw string. The overload that takes explicit parts uses the same pool under a
 * composite key. Equality and hashing compare unit, size and originalSize.
 */
package org.velreren.basecard.v3.style.unit;

import java.io.Serializable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.velreren.baselib.utils.ui.ScreenTool;
import org.velreren.basecore.utils.FloatUtils;
import com.velreren.video.child.utils.StringUtils;

public class Sizing implements Serializable {
    public final SizeUnit unit;
    public final float size;
    /**
     * Suffixes are matched literally: EXACT values ending in SIZE_UNIT_PX ("pt") are kept as
     * given, and other EXACT values, such as those ending in SIZE_UNIT_DP ("px"), are converted
     * with ScreenTool.dipToPx.
     */
    public static final String SIZE_UNIT_DP = "px";
    public static final String SIZE_UNIT_PX = "pt";
    public static final String SIZE_UNIT_PERCENT = "%";
    public static final String SIZE_UNIT_AUTO = "auto";
    public static final String SIZE_UNIT_VW = "vw";
    public static final String SIZE_UNIT_VH = "vh";
    public static final String SIZE_UNIT_EM = "em";
    /**
     * Number as written, before conversion; size holds the converted result, which is a fraction
     * for PERCENT.
     */
    public final float originalSize;
    /**
     * Shared by both obtain methods and never cleared, so each distinct key adds one lasting
     * entry.
     */
    private static Map<String, Sizing> SIZINGPOOL = new ConcurrentHashMap<>();
    /**
     * Zero-size EXACT default used by Cornering and Spacing for unset sides.
     */
    public static Sizing UNSUPPORT = new Sizing(SizeUnit.EXACT, 0, 0);

    private Sizing(SizeUnit unit, float osize, float size) {
        this.size = size;
        this.unit = unit;
        this.originalSize = osize;
    }

    /**
     * Synchronized, so concurrent first lookups of one string build a single instance.
     */
    public static synchronized Sizing obtain(String data) {
        SizeUnit unit = getSizeUnit(data);
        // Examples: "50%" gives PERCENT with original 50 and size 0.5; "12pt" gives EXACT 12
        // unchanged; "12px" gives EXACT with size ScreenTool.dipToPx(12).
        Sizing result = SIZINGPOOL.get(data);
        if (result == null) {
            float originalValue = 0;
            float value = 0;
            if (unit == SizeUnit.PERCENT) {
                originalValue = parseFloat(data, unit);
                value = originalValue / 100f;
            } else if (unit == SizeUnit.EXACT) {
                boolean isPx = isPixcelSize(data);
                originalValue = parseFloat(data, unit);
                value = isPx ? originalValue : ScreenTool.dipToPx(originalValue);
            } else if (unit == SizeUnit.RELATIVE) {
                originalValue = parseFloat(data, unit);
                value = originalValue;
            } else if (unit == SizeUnit.EM) {
                originalValue = parseFloat(data, unit);
                value = originalValue;
            }
            // AUTO matches none of the branches above, so it is stored with originalSize and size
            // both 0.
            result = new Sizing(unit, originalValue, value);
            SIZINGPOOL.put(data, result);
        }
        return result;
    }


    /**
     * True only for non-empty strings ending in SIZE_UNIT_PX ("pt").
     */
    public static boolean isPixcelSize(String data){
        if(StringUtils.isEmpty(data)) return false;
        return data.endsWith(SIZE_UNIT_PX);
    }

    /**
     * Checks run in order and the first match wins: "%" suffix, "auto" anywhere, vh or vw, pt or
     * px, then em; empty or unmatched input falls back to EXACT.
     */
    private static SizeUnit getSizeUnit(String data) {
        SizeUnit result = SizeUnit.EXACT;
        if (StringUtils.isEmpty(data)) {
            result = SizeUnit.EXACT;
        } else if (data.endsWith(SIZE_UNIT_PERCENT)) {
            result = SizeUnit.PERCENT;
        } else if (data.contains(SIZE_UNIT_AUTO)) {
            result = SizeUnit.AUTO;
        } else if (data.endsWith(SIZE_UNIT_VH) || data.endsWith(SIZE_UNIT_VW)) {
            result = SizeUnit.RELATIVE;
        } else if (data.endsWith(SIZE_UNIT_PX) || data.endsWith(SIZE_UNIT_DP)) {
            result = SizeUnit.EXACT;
        } else if (data.endsWith(SIZE_UNIT_EM)) {
            result = SizeUnit.EM;
        }
        return result;

    }

    /**
     * Empty input gives 0 and AUTO gives -2; otherwise the suffix is stripped and the number
     * parsed with 0f as the fallback, and any exception leaves 0.
     */
    private static float parseFloat(String data, SizeUnit unit) {
        float value = 0;
        if (!StringUtils.isEmpty(data)) {
            if (unit == SizeUnit.AUTO) {
                value = -2;
            } else {
                try {
                    String num = getSizeString(data, unit);
                    value = StringUtils.toFloat(num, 0f);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return value;
    }

    private static String getSizeString(String data, SizeUnit unit) {
        if (unit == SizeUnit.RELATIVE || unit == SizeUnit.EXACT || unit == SizeUnit.EM) {
            // Drops the last two characters, the two-letter suffix for vh, vw, px, pt and em; e.g.
            // "1.5em" becomes "1.5".
            data = data.substring(0, data.length() - 2);
        } else if (unit == SizeUnit.PERCENT) {
            // A percent string loses only its trailing "%", e.g. "50%" becomes "50".
            if (data.endsWith(SIZE_UNIT_PERCENT)) {
                data = data.substring(0, data.length() - 1);
            }
        }
        return data;
    }

    public static Sizing obtain(SizeUnit unit, float originalValue, float value) {
        // Key concatenates the unit name and both floats, e.g. EXACT, 12.0, 24.0 gives
        // "EXACT12.024.0".
        String key = unit + String.valueOf(originalValue) + String.valueOf(value);
        Sizing sizing = SIZINGPOOL.get(key);
        if (sizing == null) {
            sizing = new Sizing(unit, originalValue, value);
            SIZINGPOOL.put(key, sizing);
        }
        return sizing;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Sizing sizing = (Sizing) o;

        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0.
        return Float.compare(sizing.size, size) == 0 && Float.compare(sizing.originalSize, originalSize) == 0 && unit == sizing.unit;

    }

    private int mHash = 0;

    @Override
    public int hashCode() {
        // Computed lazily and cached in mHash; a result of 0 is recomputed on every call.
        if (mHash == 0) {
            int result = !FloatUtils.floatsEqual(size, size + 0.0f) ? Float.floatToIntBits(size) : 0;
            result = 31 * result + (!FloatUtils.floatsEqual(originalSize, originalSize + 0.0f) ? Float.floatToIntBits(originalSize) : 0);
            result = 31 * result + (unit != null ? unit.hashCode() : 0);
            mHash = result;
        }
        return mHash;
    }

    public enum SizeUnit {
        AUTO,
        EXACT,
        PERCENT,
        RELATIVE,
        EM,
    }
}
