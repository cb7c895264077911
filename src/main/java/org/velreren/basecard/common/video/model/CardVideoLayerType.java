package org.velreren.basecard.common.video.model;

/**
 * 全屏播放器的子view集合
 */
public enum CardVideoLayerType {
    /**
     * 暂停播放器中间的暂停按钮
     */
    PAUSE,
    /**
     * 全屏播放器的头部
     */
    HEADER,
    /**
     * 全屏播放器的底部
     */
    FOOTER,
    /**
     * 全屏播放器的loading view
     */
    LOADING,
    /**
     * 全屏播放器的码率选择框
     */
    RATE_LAYER,
    /**
     * 全屏播放器的分享选择界面
     */
    SHARE_LAYER,
    /**
     * 全屏播放器的提示，比如播放错误/社区无法播放等
     */
    TIPS,
    /**
     * 全屏播放器的切换码率的提示
     */
    RATE_TIPS,
    /**
     * 全屏播放器的手势提示，进度/亮度/音量的提示框
     */
    GESTURE_TIPS,
    /**
     * 播放错误提示
     */
    EXCEPTION_TIPS,
    /**
     * 计费信息
     */
    LAYER_BUY_INFO,
    /**
     * 播放完成view
     */
    COMPLETE
}
