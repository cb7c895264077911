/*
 * Holds the overlay UI settings read from a JSON object, with nested logo, live and button
 * settings mapped by FieldName annotations. fromJson turns the given JSONObject into text,
 * converts it with JsonUtils into an OverlayConfig and passes the result through normalize.
 * createDefault runs the same normalize on a blank instance. Both entry points therefore return a
 * non-null config with a non-null logo and fixed defaults in empty fields. normalize ends by
 * calling fillLiveDefaults on the live block.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.serialization.FieldName;
import ui.JsonUtils;

public class OverlayConfig {

    @FieldName("bottomGradientColor")
    public String bottomGradientColor = "";

    @FieldName("logo")
    public LogoConfig logo;

    @FieldName("buttons")
    public List<ButtonConfig> buttons;

    @FieldName("topGradientColor")
    public String topGradientColor = "";

    @FieldName("themeColor")
    public String themeColor = "";

    @FieldName("videoType")
    public String videoType = "";

    /**
     * Stays null unless the JSON supplies it or videoType is "3", in which case normalize creates
     * one with status "1".
     */
    @FieldName("live")
    public LiveConfig live;

    @FieldName("online")
    public String online = "";

    @FieldName("staticImageMode")
    public String staticImageMode = "";

    @FieldName("poster")
    public String poster = "";

    @FieldName("logoViewHeight")
    public String logoViewHeight = "";

    @FieldName("logoViewWidth")
    public String logoViewWidth = "";

    @FieldName("title")
    public String title = "";

    @FieldName("lineProgress")
    public String lineProgress = "";

    @FieldName("mixedType")
    public String mixedType = "";

    /**
     * Never null after normalize, so callers can read its fields without a null check.
     */
    public static class LogoConfig {
        @FieldName("height")
        public String height = "";
        @FieldName("width")
        public String width = "";
        @FieldName("url")
        public String url = "";
    }

    public static class LiveConfig {
        @FieldName("labelShow")
        public String labelShow = "";
        @FieldName("lottieShow")
        public String lottieShow = "";
        @FieldName("text")
        public String text = "";
        @FieldName("background")
        public String background = "#F42C6F";
        @FieldName("status")
        public String status = "";

    }

    public static class ButtonConfig {
        @FieldName("id")
        public String id = "";
        @FieldName("text")
        public String text = "";
        @FieldName("actionOn")
        public Map<String, String> actionOn;
        @FieldName("actionOff")
        public Map<String, String> actionOff;
        @FieldName("statistic")
        public Map<String, String> statistic;
        @FieldName("other")
        public Map<String, String> other;

        /**
         * Gives "" when the other map, the key or the entry is missing, so callers never receive
         * null.
         */
        public String getOther(String key) {
            return OverlayUtils.getMapValue(other, key);
        }

    }

    public static OverlayConfig createDefault() {
        return normalize(new OverlayConfig());
    }

    /**
     * A null input gives the same result as createDefault.
     */
    public static OverlayConfig fromJson(JSONObject overlayUiJson) {
        if (overlayUiJson == null) {
            return createDefault();
        }
        OverlayConfig config = JsonUtils.fromJson(overlayUiJson.toString(), OverlayConfig.class);
        return normalize(config);
    }

    private static OverlayConfig normalize(OverlayConfig config) {
        // A null conversion result is replaced by a blank config so the defaults below still apply
        // to it.
        if (config == null) {
            config = new OverlayConfig();
        }
        if (config.logo == null) {
            config.logo = new LogoConfig();
        }
        // Empty or null online, videoType and mixedType each become "1", and staticImageMode
        // becomes "0"; non-empty values pass through unchanged even when unrecognized.
        if (TextUtils.isEmpty(config.online)) {
            config.online = "1";
        }
        if (TextUtils.isEmpty(config.videoType)) {
            config.videoType = "1";
        }
        if (TextUtils.isEmpty(config.mixedType)) {
            config.mixedType = "1";
        }

        if (TextUtils.isEmpty(config.staticImageMode)) {
            config.staticImageMode = "0";
        }

        // A missing live block is created only for videoType "3"; for other types live stays null
        // and fillLiveDefaults returns at once. Example: {"videoType":"3"} yields live.status "1"
        // with labelShow left "".
        if (TextUtils.equals(config.videoType, "3") && config.live == null) {
            config.live = new LiveConfig();
            config.live.status = "1";
        }

        fillLiveDefaults(config.live);
        return config;
    }

    static void fillLiveDefaults(LiveConfig live) {
        if (live == null) {
            return;
        }
        // Example: a live block with status "0" and no labelShow gets labelShow and lottieShow set
        // to "0", overwriting any lottieShow given. Status "1" or a non-empty labelShow leaves
        // both fields untouched.
        if (TextUtils.isEmpty(live.labelShow) && !TextUtils.equals(live.status, "1")) {
            live.labelShow = "0";
            live.lottieShow = "0";
        }
    }
}
