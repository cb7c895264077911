/*
 * Collects fixed values for the share module: rseat strings per share target, per-platform title
 * and description length limits, a thumbnail bound, Sina size limits, platform identifiers,
 * download and logo URLs, and a default drawable. The private constructor keeps the class from
 * being instantiated. Most values are final, but the URL fields and defaultImg are non-final
 * statics that code can replace at runtime.
 */
package com.velreren.share.constant;

import android.support.annotation.DrawableRes;

import com.velreren.share.R;

public class ShareConstants {

    private ShareConstants(){
    }

    //rseat字段的固定值
    public static final String RSEAT_SHARE_SINA = "share_weibo";
    public static final String RSEAT_SHARE_QQ = "share_qq_friend";
    public static final String RSEAT_SHARE_WECHAT_FEIEND = "share_wechat_friend";
    public static final String RSEAT_SHARE_WECHAT_CIRCLE = "share_wechat_circle";
    public static final String RSEAT_SHARE_QQZONE = "share_qq_zone";
    public static final String RSEAT_SHARE_LINK = "share_link";

    /**
     * QQ limits are tighter than QQ zone limits: 30 versus 200 for titles and 40 versus 600 for
     * descriptions.
     */
    public static final int QQ_TITLE_LENGTH = 30;
    public static final int QQ_DES_LENGTH = 40;
    public static final int QQZONE_TITLE_LENGTH = 200;
    public static final int QQZONE_DES_LENGTH = 600;
    public static final int SINA_TITLE_MAX_LENGTH = 140;
    public static final int SINA_DEFAULT_MAX_LENGTH = 120;
    public static final int SINA_DES_MAX_LENGTH = 1024;
    public static final int SINA_DES_MAX2_LENGTH = 100;

    /**
     * THUMB_MAX_WIDTH_WIDTH and THUMB_MAX_WIDTH_HEIGHT are both 150, a square bound.
     */
    public static final int TITLE_MAX_LENTH = 512;
    public static final int DESC_MAX_LENTH = 1024;
    public static final int THUMB_MAX_WIDTH_WIDTH = 150;
    public static final int THUMB_MAX_WIDTH_HEIGHT = 150;

    /**
     * 10 * 1024 is int arithmetic widened to the double 10240.0.
     */
    public static final double SINA_SHARE_GIF_MAX_LENGTH = 10 * 1024;
    public static final double SINA_SHARE_IMAGE_MAX_LENGTH = 300;

    public static final double SINA_SHARE_BITMAP_MAX_LENGTH = 300;


    /**
     * 平台的标识
     */
    public static final String PLATFORM_QQ_FRIEND = "qq_friend";
    /**
     * All ten platform strings are distinct, so each one can serve as a key when comparing or
     * looking up platforms.
     */
    public static final String PLATFORM_WECHAT_FRIEND = "wechat_friend";
    public static final String PLATFORM_WECHAT_CIRCLE = "wechat_circle";
    public static final String PLATFORM_QQ_ZONE = "qq_zone";
    public static final String PLATFORM_WEIBO = "weibo";
    public static final String PLATFORM_LINK = "link";
    public static final String PLATFORM_PAOPAO = "paopao";
    public static final String PLATFORM_FACEBOOK = "facebook";
    public static final String PLATFORM_ZHIFUBAO_FRIEND = "zhifubao_friend";
    public static final String PLATFORM_LINE = "line";

    public static String WEIXIN_DOWNLOAD_URL = "http://weixin.qq.com";
    public static String WEIXIN_DOWNLOAD_URL_GOOGLE = "https://play.google.com/store/apps/details?id=com.tencent.mm";

    public static String IQIYI_LOGO_URL = "http://pic.example/common/share_logo.png";

    @DrawableRes
    public static int defaultImg = R.drawable.share_default_logo;

    // 2_22_222 代表 Android 应用
    public static final String IQIYI_ANDROID_APP_SIGN = "2_22_222";
}
