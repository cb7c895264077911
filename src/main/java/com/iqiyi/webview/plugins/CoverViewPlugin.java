/*
 * Places and repositions a native cover-view widget over the page. Each method reads width,
 * height, top and left, each 0 when absent, and posts the panel work to the main thread. It then
 * resolves "success" immediately, so the page hears back before the widget exists or has moved.
 * createView also attaches the call to the widget when it is a NativeCoverView, so that widget
 * holds the page call even after it has been resolved.
 */
package com.iqiyi.webview.plugins;

import android.os.Handler;
import android.os.Looper;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;
import com.iqiyi.webview.annotation.WebViewPlugin;

import app.callalor.NativeCoverView;

import widget.NativeWidget;
import widget.WidgetBounds;

@WebViewPlugin(
        name = "CoverView"
)
public class CoverViewPlugin extends Plugin {

    private final QYWebviewCorePanel webviewPanel;

    public CoverViewPlugin(QYWebviewCorePanel webviewPanel) {
        this.webviewPanel = webviewPanel;
    }

    @PluginMethod
    public void createView(PluginCall call) {
        int width = call.getData().optInt("width");
        int height = call.getData().optInt("height");
        int top = call.getData().optInt("top");
        int left = call.getData().optInt("left");

        // Posting keeps panel and view changes on the main thread, which Android requires for
        // views.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeWidget nativeWidget = webviewPanel.createOrUpdateNativeWidget("custom-cover-view", new WidgetBounds(width, height, top, left, call.getData()));
                // Only a NativeCoverView receives the call; any other widget type returned under
                // this key is left as it is.
                if(nativeWidget instanceof NativeCoverView){
                    ((NativeCoverView)nativeWidget).setPluginCall(call);
                }
            }
        });
        JSObject jsResult = new JSObject();
        jsResult.put("result", "success");
        call.resolve(jsResult);
    }

    @PluginMethod
    public void updateViewPosition(PluginCall call){
        int width = call.getData().optInt("width");
        int height = call.getData().optInt("height");
        int top = call.getData().optInt("top");
        int left = call.getData().optInt("left");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the same key as createView so the position change reaches that widget.
                webviewPanel.updateNativeWidgetPosition("custom-cover-view", new WidgetBounds(width, height, top, left, call.getData()));
            }
        });
        JSObject jsResult = new JSObject();
        jsResult.put("result", "success");
        call.resolve(jsResult);
    }
}
