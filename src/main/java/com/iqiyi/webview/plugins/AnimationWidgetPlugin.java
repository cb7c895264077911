/*
 * Connects calls from a web page to native animation widgets that live in a host panel. Each
 * plugin method reads "widget-index" from the call data, with 0 as the default, and posts its
 * widget work to the main looper. Every method except addListener then resolves the call at once
 * with a success payload carrying that index. Subclasses supply the log tag and the container id,
 * which together with the index selects a widget from the host. findWidget narrows a host widget
 * to WebAnimationView, and createWidget builds or updates a widget from bounds and then starts it.
 */
package com.iqiyi.webview.plugins;

import android.os.Handler;
import android.os.Looper;

import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.Plugin;
import com.iqiyi.webview.PluginCall;
import com.iqiyi.webview.annotation.PluginMethod;

import org.json.JSONObject;

import widget.NativeWidget;
import widget.WidgetBounds;
import web.animation.WebAnimationView;

abstract class AnimationWidgetPlugin extends Plugin {
    /**
     * Host that owns the widgets; every lookup, creation, move and removal goes through it, keyed
     * by container id and index.
     */
    protected final QYWebviewCorePanel widgetHost;

    AnimationWidgetPlugin(QYWebviewCorePanel widgetHost) {
        this.widgetHost = widgetHost;
    }

    protected abstract String getLogTag();

    protected abstract String getContainerId();

    /**
     * Does not resolve the call here; the call is handed to the matching widget through
     * setPluginCall, or rejected if no WebAnimationView exists at the index.
     */
    @PluginMethod
    public void addListener(final PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        // Lookup and the widget calls below are posted to the main thread's looper, so they run
        // after this method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebAnimationView view = findWidget(widgetIndex);
                if (view == null) {
                    call.reject("animation widget not found");
                    return;
                }
                view.setPluginCall(call);
            }
        });
    }

    @PluginMethod
    public void play(PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebAnimationView view = findWidget(widgetIndex);
                if (view != null) {
                    view.resumeAnimation();
                }
            }
        });
        // Resolves before the posted runnable runs, so success is reported even when no widget
        // exists at the index.
        resolveSuccess(call, widgetIndex);
    }

    @PluginMethod
    public void reset(PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebAnimationView view = findWidget(widgetIndex);
                if (view != null) {
                    view.resetAnimation();
                }
            }
        });
        resolveSuccess(call, widgetIndex);
    }

    @PluginMethod
    public void pause(PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                WebAnimationView view = findWidget(widgetIndex);
                if (view != null) {
                    view.stopPlayback();
                }
            }
        });
        resolveSuccess(call, widgetIndex);
    }

    @PluginMethod
    public void destroy(PluginCall call) {
        final int widgetIndex = call.getData().optInt("widget-index", 0);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // getContainerId is read on the main thread when the runnable runs and, with the
                // captured index, picks the widget the host removes.
                widgetHost.removeNativeWidget(getContainerId(), widgetIndex);
            }
        });
        resolveSuccess(call, widgetIndex);
    }

    protected void createWidget(final PluginCall call) {
        final int width = call.getData().optInt("width");
        final int height = call.getData().optInt("height");
        final int top = call.getData().optInt("top");
        final int left = call.getData().optInt("left");
        final int widgetIndex = call.getData().optInt("widget-index", 0);

        Logger2.logDebug(getLogTag(), "create post index=", widgetIndex);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                NativeWidget widget = widgetHost.createOrUpdateNativeWidget(getContainerId(),
                        new WidgetBounds(width, height, top, left, call.getData()));
                // The host may return another widget type or null; only a WebAnimationView is
                // notified and started, and anything else is just logged with the index.
                if (widget instanceof WebAnimationView) {
                    WebAnimationView widgetView = (WebAnimationView)widget;
                    widgetView.notifyCreated();
                    widgetView.startAnimation();
                } else {
                    Logger2.logError(getLogTag(), "create animation failed index=", widgetIndex);
                }
            }
        });
        resolveSuccess(call, widgetIndex);
    }

    /**
     * Moves or resizes the widget using the same bounds fields as createWidget, with absent fields
     * read as 0.
     */
    @PluginMethod
    public void update(PluginCall call) {
        final int width = call.getData().optInt("width");
        final int height = call.getData().optInt("height");
        final int top = call.getData().optInt("top");
        final int left = call.getData().optInt("left");
        final int widgetIndex = call.getData().optInt("widget-index", 0);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                widgetHost.updateNativeWidgetPosition(getContainerId(),
                        new WidgetBounds(width, height, top, left, call.getData()));
            }
        });
        resolveSuccess(call, widgetIndex);
    }

    /**
     * Adds a "type" entry to the JSONObject returned by call.getData. A null data object is
     * skipped, and any exception is logged rather than thrown.
     */
    protected void putType(PluginCall call, String type) {
        try {
            JSONObject data = call.getData();
            if (data != null) {
                data.put("type", type);
            }
        } catch (Exception ex) {
            Logger2.logError(getLogTag(), "putType failed", ex);
        }
    }
    /**
     * The payload is {"result":"success","widget-index":n}; for example, index 2 resolves with
     * widget-index 2.
     */
    protected void resolveSuccess(PluginCall call, int widgetIndex) {
        JSObject result = new JSObject();
        result.put("result", "success");
        result.put("widget-index", widgetIndex);
        call.resolve(result);
    }

    /**
     * Returns null both when the host has no widget for this container id and index and when the
     * widget found is not a WebAnimationView.
     */
    protected WebAnimationView findWidget(int requestWidgetIndex) {
        NativeWidget widget = widgetHost.getNativeWidget(getContainerId(), requestWidgetIndex);
        if (widget instanceof WebAnimationView) {
            return (WebAnimationView)widget;
        }
        return null;
    }
}
