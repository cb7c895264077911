/*
 * Hosts an animation view in a web widget, configured from a JSON style and driven by start,
 * resume, reset and stop calls. It reports lifecycle events back to the page through a PluginCall,
 * and startAnimation loads from the fields that setStyle stored. Shared flags keep events from
 * repeating: animating gates onAnimationStart, failed gates onFail, and destroyed suppresses
 * onAnimationEnd after a stop or reset. Events are dropped while no PluginCall is set, except
 * onCreated, which setPluginCall replays once notifyCreated has run.
 */
package web.animation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.iqiyi.webview.JSObject;
import com.iqiyi.webview.PluginCall;

import logging.DebugLog;
import app.util9.ScreenUtils;
import widget.NativeWidget;
import widget.WidgetHelper;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.velreren.basecore.aeanimation.AEScaleType;
import org.velreren.basecore.aeanimation.AnimationListener2;
import org.velreren.basecore.aeanimation.QYAnimationView;

@SuppressLint("ViewConstructor")
public class WebAnimationView extends FrameLayout implements NativeWidget
{
    /**
     * Returned by getType and sent as widget-index in every event payload.
     */
    private final int widgetIndex;
    private final String viewId;
    private final QYAnimationView animationView;

    private PluginCall pluginCall;
    private String type = "";
    private String url = "";
    private String source = "";
    private boolean autoPlay;
    /**
     * Cleared by setMuted(false); startAnimation autoplays only when this and autoPlay are both
     * true.
     */
    private boolean visible = true;
    private boolean created;
    private boolean animating;
    /**
     * Set by stop, reset and onDestroy, and cleared by start and resume. While it is set, a
     * finished animation sends no onAnimationEnd.
     */
    private boolean destroyed;
    private boolean failed;
    private int loopCount;
    private int cornerRadius;

    public WebAnimationView(Context context, int widgetIndex, String viewId) {
        super(context);
        this.widgetIndex = widgetIndex;
        this.viewId = viewId;
        this.animationView = new QYAnimationView(context);
        this.animationView.setScaleType(AEScaleType.FIT_XY);
        addView(animationView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPluginCall(PluginCall pluginCall) {
        this.pluginCall = pluginCall;
        if (created) {
            dispatchEvent("onCreated");
        }
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The outline provider reads the current width and height, so the rounded shape must be
        // recomputed on resize.
        if (cornerRadius > 0) {
            invalidateOutline();
            if (animationView != null) {
                animationView.invalidateOutline();
            }
        }
    }

    @Override
    public void onPause() {
        stopAnimation();
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onHide() {
        stopAnimation();
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onDestroy() {
        // Clearing pluginCall and created stops further events and keeps a later setPluginCall
        // from replaying onCreated.
        destroyed = true;
        pluginCall = null;
        created = false;
        if (animationView != null) {
            animationView.stopAnimation();
        }
    }

    @Override
    public void sendEvent(String method, int w, int h) {
        WidgetHelper.reportEvent(this, method, w, h);
    }

    @Override
    public int getType() {
        return widgetIndex;
    }

    @Override
    public void setSize(int w, int h) {
    }

    @Override
    public void setStyle(JSONObject style) {
        if (style == null) {
            return;
        }
        String rawType = style.optString("type", "");
        // The type is trimmed and lower-cased, so " Lottie " still selects the inline-source path.
        type = rawType == null ? "" : rawType.trim().toLowerCase();
        url = style.optString("url", "");
        source = style.optString("source", "");
        // Any loop count below -1 becomes -1, and a negative radius becomes 0.
        loopCount = Math.max(style.optInt("loopCount", 0), -1);
        autoPlay = style.optBoolean("autoPlay", false);
        applyCornerRadius(Math.max(style.optInt("radius", 0), 0));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setMuted(boolean active) {
        // active true marks the widget visible for future autoplay; false also pauses a running
        // animation.
        visible = active;
        if (!active) {
            stopAnimation();
        }
    }

    @Override
    public boolean isPlaying2() {
        return WidgetHelper.isVisible(this);
    }

    @Override
    public String getName() {
        return viewId;
    }

    public void notifyCreated() {
        created = true;
        dispatchEvent("onCreated");
    }

    public void stopPlayback() {
        stopAnimation();
    }

    public void resumeAnimation() {
        if (animationView == null) {
            return;
        }
        // Clears destroyed and failed so end and fail events flow again, then plays only if not
        // already playing. onAnimationStart is sent only if playback actually began.
        destroyed = false;
        failed = false;
        animationView.setVisibility(VISIBLE);
        animationView.setAutoPlay(true);
        if (!animationView.isAnimationPlaying()) {
            animationView.playAnimation();
        }
        if (animationView.isAnimationPlaying()) {
            notifyStart();
        }
    }

    public void resetAnimation() {
        if (animationView == null) {
            return;
        }
        // Setting destroyed keeps any later end callback from sending onAnimationEnd until start
        // or resume clears it.
        destroyed = true;
        animating = false;
        animationView.stopAnimation();
        animationView.setProgress(0f);
    }

    public void startAnimation() {
        if (animationView == null) {
            return;
        }
        // Resets every guard flag, so this load can send one start event and one fail or end
        // event.
        destroyed = false;
        animating = false;
        failed = false;
        animationView.stopAnimation();
        animationView.setProgress(0f);
        animationView.setVisibility(VISIBLE);
        boolean autoStart = autoPlay && visible;
        animationView.setRepeatCount(loopCount);
        // The URL path gets autoplay only through this call, while the Lottie path also passes
        // autoStart to the loader.
        animationView.setAutoPlay(autoStart);
        AnimationListener2 listener = createAnimationListener();
        // An inline source is used only for type lottie and reaches the loader as UTF-8 bytes.
        // With neither a usable source nor a URL, onFail is sent at once.
        if ("lottie".equals(type) && !TextUtils.isEmpty(source)) {
            ByteArrayInputStream stream = new ByteArrayInputStream(source.getBytes(StandardCharsets.UTF_8));
            animationView.loadStreamWithConfig(stream, listener, null, autoStart);
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            animationView.loadUrl(url, listener);
            return;
        }
        notifyFail();
    }

    private void applyCornerRadius(int radius) {
        // The radius is given in dp and converted to pixels; one provider clips both this layout
        // and the child.
        cornerRadius = radius > 0 ? ScreenUtils.dipToPxInt(radius) : 0;
        if (cornerRadius > 0) {
            ViewOutlineProvider provider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
                }
            };
            setOutlineProvider(provider);
            setClipToOutline(true);
            animationView.setOutlineProvider(provider);
            animationView.setClipToOutline(true);
        } else {
            setClipToOutline(false);
            setOutlineProvider(null);
            animationView.setClipToOutline(false);
            animationView.setOutlineProvider(null);
        }
    }

    private AnimationListener2 createAnimationListener() {
        return new AnimationListener2() {
            @Override
            public void onAnimationStart() {
                notifyStart();
            }

            @Override
            public void onAnimationEnd() {
                // After a stop or reset, the end callback is ignored.
                if (destroyed) {
                    return;
                }
                animating = false;
                dispatchEvent("onAnimationEnd");
            }

            @Override
            public void onAnimationFail() {
                notifyFail();
            }

            @Override
            public void onLoadFail() {
                notifyFail();
            }
        };
    }

    private void stopAnimation() {
        if (animationView == null) {
            return;
        }
        destroyed = true;
        // Only a playing animation is paused; destroyed is set either way, so a later end callback
        // is ignored.
        if (animationView.isAnimationPlaying()) {
            animationView.pauseAnimation();
        }
        animating = false;
    }

    private void notifyStart() {
        if (animating) {
            return;
        }
        animating = true;
        dispatchEvent("onAnimationStart");
    }

    private void notifyFail() {
        if (failed) {
            return;
        }
        failed = true;
        animating = false;
        dispatchEvent("onFail");
    }

    private void dispatchEvent(String method) {
        if (pluginCall == null || TextUtils.isEmpty(method)) {
            return;
        }
        // The payload carries the event name and widget-index, for example method onFail with
        // widget-index 3 for widget 3.
        JSObject payload = new JSObject();
        payload.put("method", method);
        payload.put("widget-index", widgetIndex);
        DebugLog.log("WebAnimationView", "dispatchAnimEvent ", method, " index=", widgetIndex);
        pluginCall.resolve(payload);
    }
}
