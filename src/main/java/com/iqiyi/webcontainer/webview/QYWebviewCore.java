/*
 * Wraps WebViewCore as the app's web view: page script reaches native code through a
 * QYWebviewCoreNativeCall object, and native code reaches script through callJs. At construction
 * it builds that handler and exposes it to page JavaScript, and setBridgerBundle forwards to it.
 * Touch handling works out whether a gesture is a tap or a move, so a tap can be consumed by the
 * key-down listener. When native widgets are enabled, the core also takes vertical drags away from
 * its child views. Scroll changes go to one callback and then to every registered listener, in the
 * order they were added.
 */
package com.iqiyi.webcontainer.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.ValueCallback;

import com.iqiyi.webview.core.IScrollChangeListener;
import com.iqiyi.webview.core.WebViewCore;

import java.util.ArrayList;
import java.util.List;

import logging.Logger;

/**
 * Touch and scroll state below is touched only by the view's event and scroll methods.
 */
public class QYWebviewCore extends WebViewCore {
    /**
     * When false, onInterceptTouchEvent never intercepts and always defers to the superclass.
     */
    private boolean supportNativeWidget;
    public QYWebviewCorePanel mHostPanel = null;
    private QYWebviewCoreNativeCall jsBridgeHandler = null;
    /**
     * True once a down event has reached this view's own onTouchEvent; the intercept path resets
     * it to false on each down it sees.
     */
    private boolean touchActive = false;
    private static String TAG = "QYWebviewCore";
    private QYWebviewCore.OnScrollChangedCallback onScrollChangedCallback;
    private OnWebViewkeyDownListener onkeyDownListener;
    /**
     * Set when a move drifts more than 5 px on either axis from the down point, and cleared on
     * each down.
     */
    private boolean mMoved;
    /**
     * Kept in insertion order; a listener added twice is notified twice.
     */
    private List<IScrollChangeListener> mScrollChangeListeners = new ArrayList<>();
    public void setSupportNativeWidget(boolean supportNativeWidget) {
        this.supportNativeWidget = supportNativeWidget;
    }

    public QYWebviewCore(Context context) {
        this(context, null);
    }

    public QYWebviewCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * If building the bridge handler throws, for example on a null context, the error is logged
     * and the core is left without a handler, so getJsBridgeHandler returns null and
     * setBridgerBundle does nothing.
     */
    public QYWebviewCore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        try {
            jsBridgeHandler = new QYWebviewCoreNativeCall(context, this);
            addJavascriptInterface(jsBridgeHandler, "__$$$_native_call_");
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public QYWebviewCoreNativeCall getJsBridgeHandler() {
        return jsBridgeHandler;
    }

    public void setBridgerBundle(QYWebviewCoreBridgerBundle bundle) {
        if (jsBridgeHandler != null) {
            jsBridgeHandler.setBridgerBundle(bundle);
        }
    }

    /**
     * If evaluateJavascript throws, the script is run as a javascript: URL instead, and the
     * callback is then never called.
     */
    public void callJs(String jsStr, ValueCallback<String> callback) {
        Logger.log(TAG, "callJS: " + jsStr);
        try {
            evaluateJavascript(jsStr, callback);
        } catch (Exception e) {
            loadUrl("javascript:" + jsStr);
        }
    }

    public void callJs(String jsStr) {
        Logger.log(TAG, "callJS: " + jsStr);
        try {
            evaluateJavascript(jsStr, null);
        } catch (Exception e) {
            loadUrl("javascript:" + jsStr);
        }
    }

    public void injectJsScriptUrl(String url) {
        Logger.log(TAG, "injectJsScriptUrl: " + url);
        // keep the url inside the JS string literal
        String safeUrl = url == null ? null : url.replace("\\", "\\\\").replace("\"", "\\\"");
        // A null url becomes the literal text null inside the script.
        callJs("var newscript = document.createElement(\"script\");"
                + "newscript.src=\"" + safeUrl + "\";"
                + "newscript.setAttribute(\"charset\", \"utf-8\");"
                + "document.body.appendChild(newscript);"
        );
    }

    public void addScrollChangeListener(IScrollChangeListener iScrollChangeListener) {
        mScrollChangeListeners.add(iScrollChangeListener);
    }

    public void removeScrollChangeListener(IScrollChangeListener iScrollChangeListener) {
        mScrollChangeListeners.remove(iScrollChangeListener);
    }

    public void clearScrollChangeListener() {
        mScrollChangeListeners.clear();
    }

    public void load(String url) {
        loadUrl(url);
    }

    private float downY;
    private float downX;
    private float mRawX;
    private float mRawY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchActive = true;
            downX = event.getX();
            downY = event.getY();
            Logger.log(TAG, "startX -->" + downX + ", startY -->" + downY);
            mMoved = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Example: a down at (100,200) and a move to (103,206) gives dy=6, so the gesture
            // counts as a move; a move to (104,204) stays a tap.
            if (event.getX() - downX > 5 || event.getX() - downX < -5 || event.getY() - downY > 5 || event.getY() - downY < -5) {
                mRawX = event.getRawX();
                mRawY = event.getRawY();
                mMoved = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // For a tap, the listener may consume the up event by returning true, in which case
            // the superclass never sees it.
            if (!mMoved) {
                if (onkeyDownListener != null && onkeyDownListener.onKeyDown()) {
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (supportNativeWidget) {
            if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                float x = ev.getX();
                float y = ev.getY();
                // Only vertical drift counts here, measured against the down point stored just
                // below.
                if (Math.abs(y - downY) > 5) {
                    // touchActive stays false when a child took the down, so this view has not yet
                    // seen the start of the gesture.
                    if (!touchActive) {
                        // replay the missed down event before taking over the vertical move
                        touchActive = true;
                        ev.setAction(MotionEvent.ACTION_DOWN);
                        ev.setLocation(downX, downY);
                        onTouchEvent(ev);
                        // The event object is restored so the caller's move is handled unchanged
                        // after the replay.
                        ev.setAction(MotionEvent.ACTION_MOVE);
                        ev.setLocation(x, y);
                    }
                    // Returning true makes this view the target of the rest of the gesture.
                    return true;
                }
            } else if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                downX = ev.getX();
                downY = ev.getY();
                touchActive = false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != onScrollChangedCallback) onScrollChangedCallback.onScroll(l, t);

        // The callback is notified before the listeners; both receive the same coordinates.
        if (!mScrollChangeListeners.isEmpty()) {
            for (IScrollChangeListener listener : mScrollChangeListeners) {
                listener.onScrollChange(this, l, t, oldl, oldt);
            }
        }
    }

    public void setOnkeyDownListener(OnWebViewkeyDownListener onkeyDownListenerListener) {
        this.onkeyDownListener = onkeyDownListenerListener;
    }

    public void setOnScrollChangedCallback(QYWebviewCore.OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    public OnScrollChangedCallback getOnScrollChangedCallback() {
        return onScrollChangedCallback;
    }

    public static interface OnWebViewkeyDownListener {

        /**
         * kedown callback
         */
        public boolean onKeyDown();
    }

    public static interface OnScrollChangedCallback {
        public void onScroll(int scrollX, int scrollY);
    }
}
