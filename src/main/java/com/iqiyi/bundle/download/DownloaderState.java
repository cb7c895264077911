package com.iqiyi.bundle.download;

/**
 * Downloader状态。
 */
public enum DownloaderState {


    /**
     * 无意义状态。
     */
    NONE(-999),

    /**
     * 暂停状态。
     */
    PAUSE(-1),

    /**
     * 等待状态。
     */
    WAITING(0),

    /**
     * 下载状态。
     */
    DOWNLOADING(1),

    /**
     * 成功状态。
     */
    SUCCESS(2),

    /**
     * 失败状态。
     */
    FAIL(3),

    /**
     * 正在开始。
     */
    STARTING(4),


    /**
     * 正在暂停。
     */
    PAUSING(5);

    /**
     * Downloader 状态值。
     */
    private int state;


    DownloaderState(final int state) {
        this.state = state;
    }


    /**
     * 获取状态值。
     *
     * @return 状态值。
     */
    public int value() {
        return this.state;
    }


}
