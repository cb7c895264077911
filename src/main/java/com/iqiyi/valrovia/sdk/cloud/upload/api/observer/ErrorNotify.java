package com.iqiyi.valrovia.sdk.cloud.upload.api.observer;

import com.iqiyi.valrovia.sdk.cloud.upload.util.LogUtils;

import java.util.List;
import java.util.Map;

/**
 * Posted to the main thread by {@link UploadStateObservable#onErrorUpload}: tells the observers of wallId
 * and those registered for every wallId ("ALL").
 */
class ErrorNotify<T> implements Runnable {

    private final UploadStateObservable<T> observable;
    private final String wallId;
    private final T data;
    private final int issueStatus;

    ErrorNotify(UploadStateObservable<T> observable, String wallId, T data, int issueStatus) {
        this.observable = observable;
        this.wallId = wallId;
        this.data = data;
        this.issueStatus = issueStatus;
    }

    @Override
    public void run() {
        for (Map.Entry<String, ? extends List<UploadStateObserver>> entry : observable.observersByKey.entrySet()) {
            String key = entry.getKey();
            if (key.equals(wallId) || key.equals("ALL")) {
                for (UploadStateObserver observer : entry.getValue()) {
                    observer.onErrorUpload(data, issueStatus);
                    LogUtils.logd("UploadStateObservable", "onErrorUpload" + observer.hashCode() + "," + wallId);
                }
            }
        }
    }
}
