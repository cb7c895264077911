/*
 * Sends a string into a WebView's internal core object through reflection. The first sendJsMessage
 * call finds the provider field, then the core field and the core's sendMessage(Message) method,
 * and caches them for later calls. A lookup that throws sets reflectionFailed, which stops further
 * attempts.
 */
package app.webview;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import logging.DebugLog;
import passport.util.ExceptionLogger;

public class WebViewCoreBridge {
    Method sendMessageMethod;
    Object webViewCore;
    boolean reflectionFailed;

    /**
     * If WebView has no mProvider field, the core field is searched on WebView.class itself;
     * getDeclaredField only sees fields declared by that exact class.
     */
    private void initReflection(WebView webView) {
        Object mProviderObject = webView;
        Class mProviderClass = WebView.class;
        try {
            Field declaredField = WebView.class.getDeclaredField("mProvider");
            declaredField.setAccessible(true);
            try {
                mProviderObject = declaredField.get(webView);
            } catch (IllegalAccessException e) {
                DebugLog.logException("WebViewApiBridge", e);
            }
            mProviderClass = mProviderObject.getClass();
        } catch (NoSuchFieldException | SecurityException e) {
        }

        try {
            Field webViewFiled = mProviderClass.getDeclaredField("mWebViewCore");
            webViewFiled.setAccessible(true);
            webViewCore = webViewFiled.get(mProviderObject);
            // A null core leaves the method unset without marking failure, so the next send tries
            // the lookup again.
            if (webViewCore != null) {
                sendMessageMethod = webViewCore.getClass().getDeclaredMethod("sendMessage", Message.class);
                sendMessageMethod.setAccessible(true);
            }
        } catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException | NoSuchMethodException e) {
            reflectionFailed = true;
        }
    }

    public void sendJsMessage(WebView webView, String message) {
        if (sendMessageMethod == null && !reflectionFailed) {
            initReflection(webView);
        }
        if (sendMessageMethod != null) {
            // The Message has no target handler and carries what 194 with the string as obj.
            // Invocation errors are logged, not rethrown.
            Message msg = Message.obtain((Handler) null, 194, message);
            try {
                sendMessageMethod.invoke(webViewCore, msg);
            } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                ExceptionLogger.log(e);
            }
        }
    }
}
