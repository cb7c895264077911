/*
 * Keeps a duplicate-free list of listeners using copy-on-write. Register and unregister are
 * synchronized and build a new list that replaces the old one. getListeners is not synchronized
 * and hands out a list that is never changed afterwards, so callers can iterate it while others
 * register.
 */
package com.velreren.video.upload.local.scan;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描状态的监听器，用于通知第三方当前扫描状态
 *
 */
public class FileScanListenerMgr<T> implements IFileScanListener<T> {

    private List<T> listeners = new ArrayList<>();

    @Override
    public synchronized boolean registerListener(T listener) {
        // Null is rejected and reported as false.
        if (listener == null) {
            return false;
        }

        boolean result = false;

        if (!listeners.contains(listener)) {
            List<T> local = new ArrayList<>(listeners);
            if (local.add(listener)) {
                listeners = local;
                result = true;
            }
        }

        return result;
    }

    @Override
    public synchronized boolean unregisterListener(T listener) {
        if (listener == null) {
            return false;
        }

        boolean result = false;

        List<T> local = new ArrayList<>(listeners);
        if (local.remove(listener)) {
            listeners = local;
            result = true;
        }

        return result;
    }

    @Override
    public List<T> getListeners() {
        return listeners;
    }
}
