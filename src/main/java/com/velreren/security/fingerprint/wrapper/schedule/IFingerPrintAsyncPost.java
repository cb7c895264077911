package com.velreren.security.fingerprint.wrapper.schedule;

import keep.KeepAnnotation;

/**
 * 异步执行任务
 */
@KeepAnnotation
public interface IFingerPrintAsyncPost {

    /**
     * 线程池执行 runnable
     * @param runnable 要执行的任务
     */
    void asyncPostRunnable(Runnable runnable);

}
