package com.velreren.android.ptr.internal;

/**
 * Told when the pinned section header starts to show (true) or hide (false).
 */
public interface PinnedStateCallback {
    void onPinnedStateChanged(boolean visible);
}
