package com.iqiyi.android.dlna.sdk.stddmrcontroller.enums;

/**
 * 特定函数参数枚举列表
 */
public enum FUNCTION_ARGUMENT {

    /**
     * 视频播放路径
     */
    Path,

    /**
     * 视频的播放进度
     */
    Percentage,

    /**
     * 视频的播放进度时间
     */
    PositionInSecond,

    /**
     * 静音
     */
    Mute,

    /**
     * Title has no doc comment of its own; its meaning comes from the name only.
     */
    Title,

    /**
     * 媒体类型
     */
    MediaType,

    /**
     * 来源ID
     */
    SourceId,

    /**
     * 引导信息
     */
    GuideInfo,

}
