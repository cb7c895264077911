/*
 * Connects a web panel to an Android lifecycle so that pause, resume, stop and destroy reach it
 * without manual calls. attach registers a new observer with the owner and records it in a static
 * map keyed by panel. detach removes that record and unregisters the observer, and isAttached
 * checks whether a record exists. Each observer holds its panel only weakly and the map's keys are
 * weak, so neither keeps a panel alive once nothing else refers to it.
 */
package com.iqiyi.webview.event;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import logging.Logger2;

import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

/**
 * WebView 生命周期观察者
 * @see WebViewLifecycleEventHandler#attach(QYWebviewCorePanel, LifecycleOwner)
 */
public class WebViewLifecycleEventHandler implements LifecycleObserver {

    private static final String TAG = "WebViewLifecycleEventHandler";

    /**
     * Weak keys drop an entry once its panel is unreachable. Values must not hold the panel
     * strongly, or an entry would keep its own key alive, which is why panelRef is a
     * WeakReference.
     */
    private static final WeakHashMap<QYWebviewCorePanel, WebViewLifecycleEventHandler> handlers = new WeakHashMap<>();

    private final WeakReference<QYWebviewCorePanel> panelRef;


    private WebViewLifecycleEventHandler(QYWebviewCorePanel panel) {
        this.panelRef = new WeakReference<>(panel);
    }

    /**
     * 绑定组件的生命周期。这样事件能自动转发给 {@link QYWebviewCorePanel} 组件。
     */
    public static void attach(QYWebviewCorePanel panel, LifecycleOwner owner) {
        // A null owner leaves the panel unregistered, so isAttached stays false and the panel's
        // pause, resume and destroy must be called by hand.
        if (owner != null) {
            WebViewLifecycleEventHandler eventHandler = new WebViewLifecycleEventHandler(panel);
            owner.getLifecycle().addObserver(eventHandler);
            handlers.put(panel, eventHandler);
        } else {
            Logger2.warn(TAG, "This instance of QYWebviewCorePanel has no LifecycleOwner. Lifecycle events cannot be observed automatically. Please either call `onPause`, `onResume`, `destroy` methods manually, or pass current `Activity` or `Fragment` as lifecycleOwner via constructor. Otherwise abnormal behaviors may occur at runtime.");
        }
    }

    /**
     * 停止监听生命周期。
     */
    public static void detach(QYWebviewCorePanel panel, LifecycleOwner owner) {
        // The map entry is removed even when owner is null. The observer is unregistered and its
        // panel reference cleared only when both the entry and the owner exist, and removeObserver
        // failures are logged, not thrown.
        WebViewLifecycleEventHandler eventHandler = handlers.remove(panel);
        if(eventHandler != null && owner != null) {
            try {
                owner.getLifecycle().removeObserver(eventHandler);
            } catch (Throwable e) {
                Logger2.warn(TAG, "detach removeObserver err="+e.getMessage());
            }
            eventHandler.panelRef.clear();
        }
    }

    public static boolean isAttached(QYWebviewCorePanel panel) {
        return panel != null && handlers.containsKey(panel);
    }

    /**
     * ON_DESTROY 触发的时候执行 destroy 操作
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
        Logger2.debug(TAG, "call onDestroy");
        // If the panel was already collected, destroy is skipped. Clearing the reference
        // afterwards makes any later pause, resume or stop callback on this observer do nothing.
        QYWebviewCorePanel panel = panelRef.get();
        if (panel != null) {
            panel.destroy();
        }
        handlers.remove(panel);
        panelRef.clear();
    }

    /**
     * 在生命周期事件发生时，调用 {@link QYWebviewCorePanel} 的 handlePause 方法。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void onPause() {
        Logger2.debug(TAG, "call onPause");
        QYWebviewCorePanel panel = panelRef.get();
        if (panel != null) {
            panel.handlePause();
        }
    }

    /**
     * 在生命周期事件发生时，调用 {@link QYWebviewCorePanel} 的 handleResume 方法。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void onResume() {
        Logger2.debug(TAG, "call onResume");
        QYWebviewCorePanel panel = panelRef.get();
        if (panel != null) {
            panel.handleResume();
        }
    }

    /**
     * 在生命周期事件发生时，调用 {@link QYWebviewCorePanel} 的 handleStop 方法。
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    void onStop() {
        Logger2.debug(TAG, "call onStop");
        QYWebviewCorePanel panel = panelRef.get();
        if (panel != null) {
            panel.handleStop();
        }
    }
}
