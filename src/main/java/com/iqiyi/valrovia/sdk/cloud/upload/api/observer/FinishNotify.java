package com.iqiyi.valrovia.sdk.cloud.upload.api.observer;

import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Posted to the main thread by {@link UploadStateObservable#onFinishUpload}: tells the observers of wallId
 * and those registered for every wallId ("ALL").
 */
class FinishNotify<T> implements Runnable {

    private final UploadStateObservable<T> observable;
    private final String wallId;
    private final T data;

    FinishNotify(UploadStateObservable<T> observable, String wallId, T data) {
        this.observable = observable;
        this.wallId = wallId;
        this.data = data;
    }

    @Override
    public void run() {
        for (Map.Entry<String, ? extends List<UploadStateObserver>> entry : observable.observersByKey.entrySet()) {
            String key = entry.getKey();
            if (key.equals(wallId) || key.equals("ALL")) {
                for (UploadStateObserver observer : entry.getValue()) {
                    observer.onFinishUpload(data);
                    LogUtils.logd("UploadStateObservable", "onFinishUpload" + observer.hashCode() + "," + wallId);
                }
            }
        }
    }
}
