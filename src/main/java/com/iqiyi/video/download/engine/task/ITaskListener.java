package com.iqiyi.video.download.engine.task;

/**
 * What a task executor reports about its bean to the task manager that runs it.
 */
public interface ITaskListener<B> {
    void onStart(B bean);

    void onPause(B bean);

    /**
     * completeSize is the size downloaded so far.
     */
    void onDoing(B bean, long completeSize);

    /**
     * needRetry: whether the manager may queue the task again.
     */
    void onError(B bean, String errorCode, boolean needRetry);

    void onComplete(B bean);

    void onAbort(B bean);
}
