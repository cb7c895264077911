/*
 * Process-wide singleton that fans one window change out to registered ScreenChangeListener
 * objects in two groups: primary listeners, fed by BaseWindowSizeActivity on foldables, and
 * secondary listeners, fed on other devices. Lists are created on first add and set back to null
 * when emptied, so the notify methods treat null and empty alike.
 */
package org.velreren.base;

import android.content.res.Configuration;

import java.util.ArrayList;
import java.util.List;

import screen.ScreenChangeListener;

import org.velreren.screentools.WindowSizeType;

public class WindowChangeDispatcher {
    private List<ScreenChangeListener> listeners;
    private List<ScreenChangeListener> secondaryListeners;

    private volatile static WindowChangeDispatcher instance;

    /**
     * Double-checked lazy creation on the volatile field; the second null check inside the lock
     * stops two racing threads from each building an instance.
     */
    public static WindowChangeDispatcher getInstance() {
        if (instance == null) {
            synchronized (WindowChangeDispatcher.class) {
                if (instance == null) {
                    instance = new WindowChangeDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Listeners are called in registration order, once for each time they appear in the list.
     */
    protected void notifyListeners(Configuration config, WindowSizeType lastSizeType) {
        if (listeners == null || listeners.size() == 0) {
            return;
        }
        for (ScreenChangeListener listener : listeners) {
            listener.onConfigOrWindowChange(config, lastSizeType);
        }
    }

    protected void notifySecondaryListeners(Configuration config, WindowSizeType lastSizeType) {
        if (secondaryListeners == null || secondaryListeners.size() == 0) {
            return;
        }

        for (ScreenChangeListener listener : secondaryListeners) {
            listener.onConfigOrWindowChange(config, lastSizeType);
        }
    }

    public void addListener(ScreenChangeListener listener) {
        if (listener == null) {
            return;
        }
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        // 允许添加重复的listener，需要主动调用remove方法移除
        listeners.add(listener);
    }

    /**
     * List.remove drops only the first equal entry, so a listener added twice needs two removes.
     */
    public void removeListener(ScreenChangeListener listener) {
        if (listener == null || listeners == null) {
            return;
        }
        listeners.remove(listener);
        // Nulling the emptied list lets addListener recreate it and sends notifyListeners down its
        // early return.
        if (listeners.size() == 0) {
            listeners =null;
        }
    }

}
