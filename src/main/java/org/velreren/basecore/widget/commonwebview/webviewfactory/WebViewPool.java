/*
 * Creates and configures a new ScrollWebView on each createWebView call; no instances are kept or
 * reused. createWebView runs setup in a fixed order: user agent, general settings, geolocation, a
 * device-specific layer choice, file access turned off, then an accessibility reset that doesn't
 * touch the view. Version checks gate each setting, so older platform levels skip APIs they lack.
 */
package org.velreren.basecore.widget.commonwebview.webviewfactory;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.webkit.WebSettings;

import java.lang.reflect.Method;

import org.velreren.basecore.properties.QYProperties;
import org.velreren.basecore.widget.commonwebview.ScrollWebView;

public class WebViewPool {

    public WebViewPool() {
    }

    public static ScrollWebView createWebView(Context context){
        ScrollWebView webView = new ScrollWebView(context);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        setUserAgent(context,webView);
        configureSettings(webView);
        setGeolocation(context,webView);
        enableSamsungLayer(webView);
        // Passes false, so plain file access and both file-URL cross-access flags are disabled.
        setFileAccess(false,webView);
        resetAccessibilityState(context);
        return webView;
    }

    private static void setUserAgent(Context context,ScrollWebView webView) {
        String tmp = "com_velreren_video";
        // Gives "com.velreren.video", the package name that selects the "iqiyi" channel; any other
        // package gets "pps".
        tmp = tmp.replaceAll("_", ".");

        String uaChannel = "";
        if (context.getPackageName().equals(tmp)) {
            uaChannel = "iqiyi";
        } else {
            uaChannel = "pps";
        }

        try {
            String pckName = context.getPackageName();
            // The version lookup can throw; the Throwable catch then leaves the default agent
            // unchanged, since nothing is set before the last line.
            String versionName = context.getPackageManager().getPackageInfo(
                    pckName, 0).versionName;

            // 在原有UA后追加应用渠道和版本
            String ua = webView.getSettings().getUserAgentString();
            // Appends two space-separated tokens, the channel after the first prefix and the
            // package versionName after the second, so pages can read both from the agent string.
            StringBuffer uas = new StringBuffer();
            uas.append(ua);
            uas.append(" ");
            uas.append("IqiyiApp/");
            uas.append(uaChannel);
            uas.append(" ");
            uas.append("IqiyiVersion/");
            uas.append(versionName);
            String newua = uas.toString();
            webView.getSettings().setUserAgentString(newua);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void configureSettings(ScrollWebView webView) {
        // A failure here is swallowed so the rest of the configuration still runs.
        try {
            webView.getSettings().setJavaScriptEnabled(true);
        } catch (Exception e) {
        }
        // Plugin state is only set from API 14 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        if(Build.VERSION.SDK_INT >= 17) {
            // From API 17 media may start playing without a user tap.
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 compatibility mode lets some insecure content, such as images, load
            // inside secure pages.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setSaveFormData(true);
        // With overview mode on, the page is laid out at its viewport width and then zoomed out to
        // fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            //android 4.4以下
            webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        } else {
            try {//防止下面代码报错
                //android4.4及以上进行文字比例变化自适应
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
            } catch (Exception e) {
                // Fallback if the autosizing algorithm is rejected at runtime.
                webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
            }
        }

        // 4.1和4.2系统上使用软件图层
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN || Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {

            // 仅在pad进行处理
            if (QYProperties.isClientPad()) {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    private static void setGeolocation(Context context,ScrollWebView webView) {

        // 设置地理定位服务参数
        webView.getSettings().setGeolocationEnabled(true);
        // Stores geolocation permission data under the app's private files directory.
        webView.getSettings().setGeolocationDatabasePath(context.getFilesDir().getPath());
    }

    private static void enableSamsungLayer(ScrollWebView webView) {

        // 三星4.3系统上使用软件图层
        if (Build.MANUFACTURER.toLowerCase().contains("samsung") && Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Software layer only for one maker on API 18; lowercasing the manufacturer makes the
            // match case-insensitive.
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    private static void setFileAccess(boolean isImserver, ScrollWebView webView) {
        // The flag is applied to plain file access and, from API 16, to both file-URL cross-access
        // setters.
        webView.getSettings().setAllowFileAccess(isImserver);
        // 控制js通过file URL跨域访问本地文件
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                webView.getSettings().setAllowFileAccessFromFileURLs(isImserver);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(isImserver);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private static void resetAccessibilityState(Context context) {
        // Acts only on API 17 with a non-null context; every other case returns at once.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1)
            return;
        if (context == null)
            return;
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            // When accessibility is on, calls the hidden setState method with 0 through
            // reflection; any failure, including a missing method, is ignored.
            if (accessibilityManager.isEnabled()) {
                Method setState = accessibilityManager.getClass().getDeclaredMethod("setState", int.class);
                setState.setAccessible(true);
                setState.invoke(accessibilityManager, 0);
            }
        } catch (Exception e) {
        }
    }

}
