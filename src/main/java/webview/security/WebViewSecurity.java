/*
 * Hardens a WebView in one call. It removes three named JavaScript bridge objects, turns off
 * password saving and file access from and across file URLs, and then turns JavaScript on. A null
 * WebView skips everything, and null settings skip the settings steps.
 */
package webview.security;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewSecurity {
    public static void applySecuritySettings(WebView webView) {
        if (webView != null) {
            removeUnsafeJsInterfaces(webView);
            WebSettings webSettings = webView.getSettings();
            if (webSettings != null) {
                configureSafeSettings(webSettings);
                enableJavaScript(webSettings);
            }
        }
    }

    private static void removeUnsafeJsInterfaces(WebView webView) {
        // Removing a name that was never added has no effect, so this can run on any WebView.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private static void configureSafeSettings(WebSettings webSettings) {
        // An exception from one setter skips the rest of this block, but it is logged and
        // JavaScript is still enabled afterwards.
        try {
            webSettings.setSavePassword(false);
            webSettings.setAllowFileAccess(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        } catch (Exception e) {
            logging.DebugLog.error("WebViewUtils", "Exception", e);
        }

    }

    private static void enableJavaScript(WebSettings webSettings) {
        webSettings.setJavaScriptEnabled(true);
    }
}
