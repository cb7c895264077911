/*
 * Data holder for overlay settings parsed from JSON. fromJson reads the "tv-id" string and the
 * "overlayUI" object into an OverlayConfig. The getters map config fields, often with names that
 * differ from the getter, to values views can use directly, returning an empty string or a default
 * instead of null. Flag getters differ in their defaults: the shouldShow methods default to true,
 * while hasBadge and hasShare default to false.
 */
package com.iqiyi.webcontainer.nativewidget.overlay;

import android.text.TextUtils;

import org.json.JSONObject;

public class OverlayInfo {
    /**
     * The default config is kept only when fromJson gets a null root; otherwise it is replaced by
     * whatever OverlayConfig.fromJson returns, even when the "overlayUI" object is absent.
     */
    public OverlayConfig overlayUi = OverlayConfig.createDefault();
    public String tvId = "";

    public static OverlayInfo fromJson(JSONObject root) {
        OverlayInfo info = new OverlayInfo();
        if (root == null) {
            return info;
        }
        info.tvId = OverlayUtils.optStringValue(root, "tv-id");
        info.overlayUi = OverlayConfig.fromJson(root.optJSONObject("overlayUI"));
        return info;
    }

    public OverlayConfig.ButtonConfig findAction(String id) {
        if (overlayUi == null || overlayUi.buttons == null || TextUtils.isEmpty(id)) {
            return null;
        }
        // A linear search in which the first button with a matching id wins; returns null for an
        // empty id, a missing list or no match.
        for (OverlayConfig.ButtonConfig action : overlayUi.buttons) {
            if (id.equals(action.id)) {
                return action;
            }
        }
        return null;
    }

    // ========== 字段有效性判断（供View直接使用）==========

    /**
     * 获取标题（bottomGradientColor 映射，String）
     * 
     * @return 标题字符串，无效/空时返回空字符串
     */
    public String getTitle() {
        if (overlayUi == null || TextUtils.isEmpty(overlayUi.bottomGradientColor)) {
            return "";
        }
        return overlayUi.bottomGradientColor;
    }

    /**
     * 获取副标题（live.background，String）
     * 
     * @return 副标题字符串，无效/空时返回空字符串
     */
    public String getSubtitle() {
        if (overlayUi == null || overlayUi.live == null || TextUtils.isEmpty(overlayUi.live.background)) {
            return "";
        }
        return overlayUi.live.background;
    }

    /**
     * 获取状态标签：优先返回 live.text；否则按 live.status 映射，"2" 为未开播，"3" 为回看，其他为直播中
     * 
     * @return 状态字符串
     */
    public String getStatusLabel() {
        // A non-empty live.text wins. Otherwise status "2" and "3" each get their own fixed label,
        // and any other value, including a missing config, gets the third label.
        if (overlayUi != null && overlayUi.live != null && !TextUtils.isEmpty(overlayUi.live.text)) {
            return overlayUi.live.text;
        }
        String statusCode = overlayUi != null && overlayUi.live != null ? overlayUi.live.status : "";
        if ("2".equals(statusCode)) {
            return "\u672a\u5f00\u64ad";
        }
        if ("3".equals(statusCode)) {
            return "\u56de\u770b";
        }
        return "\u76f4\u64ad\u4e2d";
    }

    /**
     * 获取海报URL（themeColor映射，String）
     * 
     * @return 海报URL字符串，无效/空时返回空字符串
     */
    public String getPosterUrl() {
        if (overlayUi == null || TextUtils.isEmpty(overlayUi.themeColor)) {
            return "";
        }
        return overlayUi.themeColor;
    }

    /**
     * 获取封面URL（topGradientColor映射，String）
     * 
     * @return 封面URL字符串，无效/空时返回空字符串
     */
    public String getCoverUrl() {
        if (overlayUi == null || TextUtils.isEmpty(overlayUi.topGradientColor)) {
            return "";
        }
        return overlayUi.topGradientColor;
    }

    /**
     * 获取描述（String）
     * 
     * @return 描述字符串，为 null 时返回空字符串
     */
    public String getDescription() {
        if (overlayUi == null || overlayUi.videoType == null) {
            return "";
        }
        return overlayUi.videoType;
    }

    /**
     * 判断是否禁用（boolean）
     * 
     * @return 始终为 false
     */
    public boolean isDisabled() {
        return false;
    }

    /**
     * 判断是否隐藏（boolean）
     * 
     * @return 始终为 false
     */
    public boolean isHidden() {
        return false;
    }

    /**
     * 判断音量选择是否有效（lineProgress，String "0"无效，其他有效，boolean）
     * 
     * @return 音量选择是否有效
     */
    public boolean isVolumeEnabled() {
        // Only the exact string "0" disables the volume; a missing config or a null value counts
        // as enabled.
        String raw = overlayUi != null ? overlayUi.lineProgress : "";
        return !"0".equals(raw);
    }

    /**
     * 判断是否为回看（"3"为回看，boolean）
     * 
     * @return 是否为回看
     */
    public boolean isReplay() {
        // Compares the description (videoType) with "3", not live.status.
        return "3".equals(getDescription());
    }

    /**
     * 判断是否显示标题（live.labelShow映射，无配置时显示，boolean）
     * 
     * @return 是否显示
     */
    public boolean shouldShowTitle() {
        // Visible unless OverlayUtils.isFalseFlag accepts the configured value.
        if (overlayUi == null || overlayUi.live == null) {
            return true;
        }
        return !OverlayUtils.isFalseFlag(overlayUi.live.labelShow);
    }

    /**
     * 判断是否显示副标题（live.lottieShow映射，无配置时显示，boolean）
     *
     * @return 是否显示
     */
    public boolean shouldShowSubtitle() {
        if (overlayUi == null || overlayUi.live == null) {
            return true;
        }
        return !OverlayUtils.isFalseFlag(overlayUi.live.lottieShow);
    }

    /**
     * 判断是否有图标（online映射，boolean）
     * 
     * @return 是否有图标
     */
    public boolean hasBadge() {
        // Requires an explicit true flag, so a missing config gives false.
        return overlayUi != null && OverlayUtils.isTrueFlag(overlayUi.online);
    }

    /**
     * 判断是否有分享按钮（staticImageMode映射，boolean）
     * 
     * @return 是否有分享按钮
     */
    public boolean hasShare() {
        return overlayUi != null && OverlayUtils.isTrueFlag(overlayUi.staticImageMode);
    }
}
