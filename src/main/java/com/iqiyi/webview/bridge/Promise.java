package com.iqiyi.webview.bridge;

import android.support.annotation.Nullable;

/**
 * Settles an asynchronous bridge call exactly one way, either success or error.
 */
public interface Promise {
    /**
     * Resolve the promise with a value, which may be null.
     */
    void resolve(@Nullable Object value);

    /**
     * Reject the promise with an error code and a message.
     */
    void reject(String code, String message);
}
