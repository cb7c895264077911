/*
 * Supplies default answers to the questions the web core asks its host about plugins, permission
 * prompts, process, back key, theming, monitoring, preloading and geolocation. Most methods return
 * a fixed value or one read from the platform, and the callback does nothing. Because the class
 * and its methods are not final, a subclass can override any of these defaults.
 */
package com.iqiyi.webview.webcore.deletate;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.WebBridge;

import java.util.ArrayList;
import java.util.List;

public class QYWebCoreDelegate {

    /**
     * 创建默认插件
     */
    public List<Class<? extends Plugin>> getDefaultPlugins() {
        // A new mutable list is built on every call, so a caller can add to it without changing
        // what later calls return.
        return new ArrayList<>();
    }

    public PopupWindow createPermissionPopupWindow(final View containerView, String title, String content) {
        // No popup is built here, so every caller has to cope with getting null back.
        return null;
    }

    public String getCurrentProcessName(Context context) {
        // Application.getProcessName exists only from API 28 (P) on, so older releases get an
        // empty string instead of a name.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? Application.getProcessName() : "";
    }

    /**
     * 屏蔽手机后退键
     */
    public boolean disableBackBtn(Context webView) {
        return false;
    }

    /**
     * H5出现，UI切换为对应主题
     *
     * @return 背景的色值[Color value]
     */
    public int getThemeBackgroundColor(Context context) {
        return Color.WHITE;
    }

    /**
     * H5出现时，UI的字体颜色
     *
     * @param context 接入端，可以通过这个来获取对应的主题（暗黑 or 日间）
     */
    public int getThemeTextColor(Context context) {
        // Color.parseColor reads an eight-digit value as #AARRGGBB, so E6 is the alpha (230 of
        // 255) and 191C21 is the RGB part.
        return Color.parseColor("#E6191C21");
    }

    /**
     * 获取类似Webp监控的配置
     *
     * @return 返回具体内容如{"a":"b"}
     */
    public String getWebAPMMonitorConfig() {
        // An empty JSON object, which means no monitoring entries are configured.
        return "{}";
    }

    /**
     * 插件方法回调方法
     */
    public void pluginMethodCallBack(WebBridge bridge, String action, String data) {
    }

    public boolean isEnablePreloadTemplate() {
        return false;
    }

    public String getGeoPermissionRequestBlackList() {
        return "";
    }
}
