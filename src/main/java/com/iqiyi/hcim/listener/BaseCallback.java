package com.iqiyi.hcim.listener;

/**
 * Result of an IM request (HCCommander): onNext with the value or onError, then onComplete.
 */
public interface BaseCallback<T> {

    void onNext(T value);

    void onError(Throwable error);

    void onComplete();
}
