/*
 * Lets page script place a gradient-stroke native widget over the web view. create and update
 * first check the optional angle, then post the widget's bounds and the full request data to the
 * core panel on the main thread; destroy removes the widget by index. Each entry point resolves
 * the call right after posting, so a success reply means the work was queued, not that the widget
 * exists yet. The widget-index, defaulting to 0, is echoed back in every reply.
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

import widget.NativeWidget;
import widget.WidgetBounds;
import app.gradient.GradientStrokeView;

import org.json.JSONObject;

@WebViewPlugin(name = "QYRNGradientStrokeView")
public class QYRNGradientStrokeViewPlugin extends Plugin {

    /**
     * Panel that owns the native widgets; every widget operation here goes through it under the
     * type key custom-qy-gradient-stroke.
     */
    private final QYWebviewCorePanel webviewCorePanel;

    public QYRNGradientStrokeViewPlugin(QYWebviewCorePanel w) {
        this.webviewCorePanel = w;
    }

    private void createWidget(final PluginCall call) {
        final JSONObject data = call.getData();
        final int width = data.optInt("width");
        final int height = data.optInt("height");
        final int top = data.optInt("top");
        final int left = data.optInt("left");
        // Missing size or position fields read as 0. createOrUpdateNativeWidget takes no index, so
        // in this method the index is only echoed in the reply.
        final int index = data.optInt("widget-index", 0);

        // Widget views are changed on the main thread, so the work is posted to the main looper
        // instead of running on the calling thread.
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webviewCorePanel.createOrUpdateNativeWidget("custom-qy-gradient-stroke",
                        new WidgetBounds(width, height, top, left, data));
            }
        });

        resolveSuccess(call, index);
    }

    private void updateWidget(final PluginCall call) {
        final JSONObject data = call.getData();
        final int width = data.optInt("width");
        final int height = data.optInt("height");
        final int top = data.optInt("top");
        final int left = data.optInt("left");
        final int index = data.optInt("widget-index", 0);

        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webviewCorePanel.updateNativeWidgetPosition("custom-qy-gradient-stroke",
                        new WidgetBounds(width, height, top, left, data));
                // After the move, the widget at the given index is looked up again and restyled
                // from the same data; a widget of any other class is left unstyled.
                NativeWidget widget = webviewCorePanel.getNativeWidget("custom-qy-gradient-stroke", index);
                if (widget instanceof GradientStrokeView) {
                    ((GradientStrokeView) widget).setStyle(data);
                }
            }
        });
        resolveSuccess(call, index);
    }

    private void resolveSuccess(PluginCall call, int index) {
        JSObject res = new JSObject();
        res.put("result", "success");
        res.put("widget-index", index);
        call.resolve(res);
    }

    @PluginMethod
    public void create(final PluginCall call) {
        if (!checkAngle(call)) return;
        createWidget(call);
    }

    private boolean checkAngle(PluginCall call) {
        JSONObject data = call.getData();
        // No data, or data without angle, passes. Only a present angle outside 0..360 rejects: 400
        // or -1 is rejected, while 0 and 360 pass. A non-numeric angle reads as 0 and passes.
        if (data == null) return true;
        if (data.has("angle")) {
            int angle = data.optInt("angle");
            if (angle < 0 || angle > 360) {
                call.reject("0 <= angle <= 360");
                return false;
            }
        }
        return true;
    }

    @PluginMethod
    public void destroy(final PluginCall call) {
        final int index = call.getData().optInt("widget-index", 0);
        Handler uiHandler = new Handler(Looper.getMainLooper());
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                webviewCorePanel.removeNativeWidget("custom-qy-gradient-stroke", index);
            }
        });
        resolveSuccess(call, index);
    }

    @PluginMethod
    public void update(final PluginCall call) {
        if (!checkAngle(call)) return;
        updateWidget(call);
    }
}
