/*
 * Static helpers for the overlay widget: view sizing, rounded background drawables, null-tolerant
 * map and JSON string lookup, string flag and number parsing, map merging, a short vibration and
 * alpha scaling. isOverlayEnabled gates computeScaledSize. That method returns ScaledSize.NONE
 * unless DeviceFeatureChecker.isFoldableDevice and ScreenUtils.isMediumOrLarger both pass and the
 * view has a positive size. Otherwise it scales the view height by a factor chosen from videoType.
 * getOverlayUiJson uses copyJson to give the overlayUI object's text without its autoJump key,
 * leaving the caller's JSON unchanged.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import media.util.ColorUtils2;
import devicefeature.DeviceFeatureChecker;
import screen.ScreenUtils;

public final class OverlayUtils {

    /**
     * Returns false without touching the view when the view or its LayoutParams are null, or when
     * width and MATCH_PARENT height are already set; returns true after applying them.
     */
    public static boolean setViewWidth(final View view, int width) {
        if (view == null) {
            return false;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return false;
        }
        if (lp.width == width && lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
            return false;
        }
        lp.width = width;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
        // Requests layout again on a later turn of the view's message queue, after setLayoutParams
        // has taken effect.
        view.post(new Runnable() {
            @Override
            public void run() {
                view.requestLayout();
            }
        });
        return true;
    }

    public static GradientDrawable createCornerDrawable(int argbColor, float cornerRadius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(argbColor);
        drawable.setCornerRadius(cornerRadius);
        return drawable;
    }

    public static String getMapValue(Map<String, String> map, String key) {
        if (map == null || key == null) {
            return "";
        }
        String value = map.get(key);
        return value == null ? "" : value;
    }

    /**
     * Only "0" or "false" in any letter case counts, so a value such as "yes" makes both
     * isFalseFlag and isTrueFlag return false.
     */
    public static boolean isFalseFlag(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return TextUtils.equals("0", value) || TextUtils.equals("false", value.toLowerCase());
    }

    public static boolean isTrueFlag(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        return TextUtils.equals("1", value) || TextUtils.equals("true", value.toLowerCase());
    }

    /**
     * Override entries win on duplicate keys, and the result is always a new HashMap, which is
     * empty when both inputs are null. Example: base {a=1,b=2} with override {b=3} gives
     * {a=1,b=3}.
     */
    public static Map<String, String> mergeMaps(Map<String, String> base, Map<String, String> override) {
        Map<String, String> merged = new HashMap<>();
        if (base != null && !base.isEmpty()) {
            merged.putAll(base);
        }
        if (override != null && !override.isEmpty()) {
            merged.putAll(override);
        }
        return merged;
    }

    public static boolean isOverlayEnabled(Context context) {
        return context != null
                && DeviceFeatureChecker.isFoldableDevice(context)
                && ScreenUtils.isMediumOrLarger(context);
    }

    /**
     * Returns the literal text "null", not a null reference, when json or its overlayUI object is
     * absent.
     */
    public static String getOverlayUiJson(JSONObject json) {
        if (json == null) {
            return "null";
        }
        JSONObject overlayUi = json.optJSONObject("overlayUI");
        if (overlayUi == null) {
            return "null";
        }
        if (!overlayUi.has("autoJump")) {
            return overlayUi.toString();
        }
        try {
            // The key is removed from a copy so the caller's overlayUI keeps autoJump; if copying
            // throws, the unmodified text is returned.
            JSONObject copy = copyJson(overlayUi);
            copy.remove("autoJump");
            return copy.toString();
        } catch (JSONException ignored) {
            return overlayUi.toString();
        }
    }

    public static int getIntOrDefault(String input, int defaultValue) {
        if (input == null || input.isEmpty()) {
            return defaultValue;
        }
        // Parsing goes through ColorUtils2.parseColorOrDefault, so the input is read as a color
        // string; null or empty input returns defaultValue without calling it.
        return ColorUtils2.parseColorOrDefault(input, defaultValue);
    }

    public static String optStringValue(JSONObject json, String key) {
        if (json == null || key == null) {
            return "";
        }
        String value = json.optString(key, "");
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        return value;
    }

    // ==================== 缩放相关 ====================

    public static float getScaleFactor(String videoType) {
        // "2" or "3" selects the smaller factor, and any other value, null included, selects the
        // larger one. Calling equals on the literal keeps a null videoType safe.
        if ("2".equals(videoType) || "3".equals(videoType)) {
            return 0.5766691f;
        }
        return 0.7690802f;
    }

    public static int getDrawableId(Context context, String name) {
        if (context == null || TextUtils.isEmpty(name)) {
            return 0;
        }
        // getIdentifier returns 0 when no drawable has that name in the app's own package, the
        // same value as the early return.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static ScaledSize computeScaledSize(Context context, int viewWidth, int viewHeight, String videoType) {
        // A non-positive width or height returns NONE before the device checks run.
        if (viewWidth <= 0 || viewHeight <= 0 || !isOverlayEnabled(context)) {
            return ScaledSize.NONE;
        }
        float factor = getScaleFactor(videoType);
        // Example: viewHeight 1000 with videoType "1" gives round(769.0802) = 769; with "3" it
        // gives round(576.6691) = 577.
        int scaledSize = Math.round(viewHeight * factor);
        return new ScaledSize(true, scaledSize);
    }

    // ==================== JSON工具 ====================

    public static JSONObject copyJson(JSONObject source) throws JSONException {
        JSONObject copy = new JSONObject();
        if (source != null) {
            // Copies only top-level entries, so nested objects and arrays stay shared with the
            // source; a null source gives an empty object.
            java.util.Iterator<String> iterator = source.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                copy.put(key, source.get(key));
            }
        }
        return copy;
    }

    // ==================== 数字解析 ====================

    public static int parseInt(String input) {
        return parseNumberOrDefault(input, 0);
    }

    public static int parseNumberOrDefault(String input, int defaultValue) {
        if (!TextUtils.isEmpty(input)) {
            try {
                // The trimmed integer parse is tried first, then a decimal parse truncated toward
                // zero, e.g. " 12.9 " gives 12 and "-3.7" gives -3. Values beyond int range clamp
                // through the double cast, e.g. "3e9" gives 2147483647. Unparseable or empty input
                // returns defaultValue.
                return Integer.parseInt(input.trim());
            } catch (NumberFormatException ignored) {
                try {
                    return (int) Double.parseDouble(input.trim());
                } catch (NumberFormatException ignored1) {
                    return defaultValue;
                }
            }
        }
        return defaultValue;
    }

    // ==================== 系统服务 ====================

    @SuppressLint("MissingPermission")
    public static void vibrate(Context context) {
        if (context == null) return;
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrates for 50 milliseconds; a missing vibrator service is skipped without error.
            vibrator.vibrate(50);
        }
    }

    // ==================== 颜色 ====================

    public static int applyAlpha(int color, float alpha) {
        int originalAlpha = Color.alpha(color);
        // Scales the existing alpha rather than replacing it. Example: 0x80FF0000 with alpha 0.5
        // gives round(128 * 0.5) = 64, so the result is 0x40FF0000.
        int newAlpha = Math.round(originalAlpha * alpha);
        return (color & 0x00FFFFFF) | ((newAlpha & 0xFF) << 24);
    }

    // ==================== ScaledSize ====================

    public static final class ScaledSize {
        /**
         * NONE carries visible false with height -1, so callers should check visible before using
         * height.
         */
        public final boolean visible;
        public final int height;
        public static final ScaledSize NONE = new ScaledSize(false, -1);

        public ScaledSize(boolean visible, int height) {
            this.visible = visible;
            this.height = height;
        }
    }
}
