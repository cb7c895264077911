/*
 * Places and moves a native cover-image widget over the web page. Both methods read width, height,
 * top and left, each 0 when absent, and post the widget work to the main thread. They resolve
 * "success" at once, before the widget is actually created or moved. Both use the same widget key,
 * so an update targets the widget made by createImage.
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

import widget.WidgetBounds;

@WebViewPlugin(name = "CoverImage")
public class CoverImagePlugin extends Plugin {

    private final QYWebviewCorePanel webviewPanel;

    public CoverImagePlugin(QYWebviewCorePanel webviewPanel) {
        this.webviewPanel = webviewPanel;
    }

    @PluginMethod
    public void createImage(PluginCall call) {
        int width = call.getData().optInt("width");
        int height = call.getData().optInt("height");
        int top = call.getData().optInt("top");
        int left = call.getData().optInt("left");

        // Posting keeps the widget change on the main thread, where Android views must be touched.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The whole argument object is passed along with the bounds.
                webviewPanel.createOrUpdateNativeWidget("custom-cover-image", new WidgetBounds(width, height, top, left, call.getData()));
            }
        });
        JSObject jsResult = new JSObject();
        jsResult.put("result", "success");
        call.resolve(jsResult);
    }

    @PluginMethod
    public void updateImagePosition(PluginCall call){
        int width = call.getData().optInt("width");
        int height = call.getData().optInt("height");
        int top = call.getData().optInt("top");
        int left = call.getData().optInt("left");

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Uses the same key as createImage so the move reaches that widget.
                webviewPanel.updateNativeWidgetPosition("custom-cover-image", new WidgetBounds(width, height, top, left, call.getData()));
            }
        });
        JSObject jsResult = new JSObject();
        jsResult.put("result", "success");
        call.resolve(jsResult);
    }
}
