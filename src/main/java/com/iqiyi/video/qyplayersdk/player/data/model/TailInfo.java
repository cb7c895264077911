package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * 片尾信息：在视频中的起止时间（毫秒）和类型，来自播放内核的 title/tail 数据
 */
public class TailInfo {
    public final int startTime;
    public final int endTime;
    public final int type;

    public TailInfo(int startTime, int endTime, int type) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.type = type;
    }

    @Override
    public String toString() {
        return "TailInfo{startTime=" + startTime + ", endTime=" + endTime + ", type=" + type + "}";
    }
}
