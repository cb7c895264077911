package com.velreren.video.child.download.module;

import java.util.List;

import org.velreren.video.module.api.download.IAddDownloadTaskCallback;
import org.velreren.video.module.download.exbean._SSD;
import org.velreren.video.module.icommunication.Callback;

/**
 * Gives a module caller's Callback the outcome of adding download tasks: the added tasks on
 * success, onFail(null) on cancel.
 */
class AddTaskCallbackAdapter<V> implements IAddDownloadTaskCallback {

    private final Callback<V> mCallback;

    AddTaskCallbackAdapter(Callback<V> callback) {
        this.mCallback = callback;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public void addSuccess(List<_SSD> results) {
        if (mCallback != null) {
            ((Callback) mCallback).onSuccess(results);
        }
    }

    @Override
    public void addCancel() {
        if (mCallback != null) {
            mCallback.onFail(null);
        }
    }
}
