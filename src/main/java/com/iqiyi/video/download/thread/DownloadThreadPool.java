/*
 * Holds three shared download executors, each built once by a ThreadPoolManager factory when this
 * class first loads; F4V_POOL receives THREAD_MAX as its factory argument.
 */
package com.iqiyi.video.download.thread;

import com.iqiyi.video.download.filedownload.pool.CancelableThreadPoolExecutor;
import com.iqiyi.video.download.filedownload.pool.ThreadPoolManager;

/**
 * 与下载有关的线程池
 */
public class DownloadThreadPool {
    // 最大线程数
    public static final int THREAD_MAX = 2;
    /**
     * Each field is static final, so every caller gets the same executor instance.
     */
    public static final CancelableThreadPoolExecutor DOWNLOAD_POOL = ThreadPoolManager.createCacheThreadPool();
    // 处理f4v格式的下载任务
    public static final CancelableThreadPoolExecutor F4V_POOL = ThreadPoolManager.createFixThreadPool(THREAD_MAX);
    public static final CancelableThreadPoolExecutor QIYI_DOWNLOAD_POOL = ThreadPoolManager.createQiyiDownloadThreadPool();
}
