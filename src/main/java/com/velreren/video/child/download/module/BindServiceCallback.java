package com.velreren.video.child.download.module;

import org.velreren.video.module.api.download.BindCallback;
import org.velreren.video.module.icommunication.Callback;

/**
 * Hands the download service's bind result to the caller's generic callback
 * ({@link DownloadBizHelper#bindRemoteDownloadService}): success with no data, a failure with its
 * reason. A null callback hears nothing.
 */
class BindServiceCallback<V> implements BindCallback {

    private final Callback<V> callback;

    BindServiceCallback(Callback<V> callback) {
        this.callback = callback;
    }

    @Override
    public void bindSuccess() {
        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    @Override
    public void bindFail(String reason) {
        if (callback != null) {
            callback.onFail(reason);
        }
    }
}
