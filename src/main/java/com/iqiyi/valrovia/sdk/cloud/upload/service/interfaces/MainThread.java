package com.iqiyi.valrovia.sdk.cloud.upload.service.interfaces;

/**
 * This interface defines the methods used for accessing the primary/main thread of an application.
 * In Android, this is referred to as the main thread. However, on the console, it is sometimes referred to as the
 * primary thread.
 */
public interface MainThread {
    /**
     * This method can be used to post a runnable to be run on the primary thread.
     * @param runnable The runnable to run.
     */
    void post(final Runnable runnable);
}
