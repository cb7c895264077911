/*
 * Draws a share-channel button: a 26dp icon centred in this layout on an oval background whose
 * colour depends on the channel and the night flag. bindPlatform picks the icon resource, tints it
 * for most channels and replaces the background. Every constructor first binds "wechat" using the
 * system dark-mode state, so the view never starts blank. Platform keys are matched as exact
 * strings, and a null key throws from the switch.
 */
package com.velreren.share.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.screen.DensityUtil;

import app.share3.ResDrawables;

import media.util.ColorUtils2;

import app.share7.ShareUtils;

import app.theme6.DarkModeUtil;

/**
 * 分享平台图标（新版UI）。
 */
public class SharePlatformIconNew extends LinearLayout {
    private ImageView iconView;
    /**
     * Used by getIconRes only for unlisted platforms and only when greater than 0; set it before
     * bindPlatform so that the next bind picks it up.
     */
    private int customColor = -1;

    /**
     * Listed channels get fixed brand colours for each theme. Any other key, including "shortcut",
     * "link", "chatroom" and "paopao", gets the neutral default.
     */
    private String getBackgroundColor(boolean isNightTheme, String platform) {
        switch (platform) {
            case "wechat": // 微信
            case "wechatpyq": // 朋友圈
                return isNightTheme ? "#FF1FCC67" : "#FF2BD974";
            case "poster": // 图片
                return isNightTheme ? "#FF8B64FF" : "#FFB593FF";
            case "DOWNLOAD_POSTER": // 下载
                return isNightTheme ? "#14FFFFFF" : "#D9FFFFFF";
            case "qqsp": // QzonE
                return isNightTheme ? "#FFFFC71F" : "#FFFFD22E";
            case "qq": // QQ
            case "zfb": // 支付宝好友
                return isNightTheme ? "#FF1FC7FF" : "#FF2ED2FF";
            case "xlwb":
                return isNightTheme ? "#FFFF7547" : "#FFFF8757";
            case "grant": // 赠送给好友
                return isNightTheme ? "#FFE09E4C" : "#FFF2B161";
            default: // 默认背景
                return isNightTheme ? "#FF1C1D1F" : "#FFF2F5FA";
        }
    }

    /**
     * Branded channels get an opaque white tint. Every other key, including DOWNLOAD_POSTER, gets
     * a translucent black or white that depends on the theme.
     */
    private String getTintColor(boolean isNightTheme, String platform) {
        switch (platform) {
            case "wechat": // 微信
            case "wechatpyq": // 朋友圈
            case "poster": // 图片
            case "qq": // QQ
            case "qqsp": // QzonE
            case "zfb": // 支付宝好友
            case "xlwb":
            case "grant": // 赠送给好友
                return "#FFFFFFFF";
            default: // 默认tint
                return isNightTheme ? "#BFFFFFFF" : "#BF000000";
        }
    }

    public SharePlatformIconNew(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // 创建圆形背景
        iconView = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(DensityUtil.dpToPx(context, 26), DensityUtil.dpToPx(context, 26));
        layoutParams.gravity = Gravity.CENTER;
        iconView.setLayoutParams(layoutParams);
        addView(iconView);
        bindPlatform(context, "wechat", DarkModeUtil.isDarkMode(context));
    }

    /**
     * Listed channel keys are resolved by ShareUtils, and "poster" has its own drawable. Unknown
     * keys return customColor when it is positive, otherwise the default icon for the theme.
     */
    public int getIconRes(boolean isNightTheme, String platform) {
        switch (platform) {
            case "shortcut":
            case "link":
            case "DOWNLOAD_POSTER":
            case "wechat":
            case "chatroom":
            case "wechatpyq":
            case "qq":
            case "qqsp":
            case "zfb":
            case "paopao":
            case "xlwb":
            case "grant":
                return ShareUtils.getChannelIconRes(false, platform);
            case "poster":
                return ResDrawables.ic_share_poster;
            default:
                if (customColor > 0) {
                    return customColor;
                }
                return isNightTheme ? ResDrawables.ic_share_default_dark : ResDrawables.ic_share_default_light;
        }
    }

    public void setCustomColor(int customColorRes) {
        this.customColor = customColorRes;
    }

    /**
     * The icon is always chosen with isNightTheme false, while the tint and the background follow
     * the given flag. "paopao" and "chatroom" keep their own colours with no tint. Other icons are
     * recoloured with SRC_IN, which keeps the icon's shape and replaces its colours.
     */
    public void bindPlatform(Context context, String platform, boolean isNightTheme) {
        if (iconView == null) {
            initView(context);
        }
        // 设置前景
        int iconRes = getIconRes(false, platform);
        iconView.setImageResource(iconRes);

        if (!"paopao".equals(platform) && !"chatroom".equals(platform)) {
            // 设置Tint颜色。
            int tintColor = ColorUtils2.parseColor(getTintColor(isNightTheme, platform));
            iconView.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
        }

        // 设置背景
        GradientDrawable shareBackground = new GradientDrawable();
        shareBackground.setShape(GradientDrawable.OVAL);
        shareBackground.setColor(ColorUtils2.parseColor(getBackgroundColor(isNightTheme, platform)));

        setBackground(shareBackground);
    }

    public SharePlatformIconNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SharePlatformIconNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
