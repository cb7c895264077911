package com.iqiyi.video.qyplayersdk.player.data.model;

/**
 * 片头片尾信息：片头、片尾（没有时为 null），以及当前视频是否为合集的第一集、最后一集
 */
public class TitleTailInfo {
    public final TitleInfo titleInfo;
    public final TailInfo tailInfo;
    public final boolean isFirst;
    public final boolean isLast;

    public TitleTailInfo(TitleInfo titleInfo, TailInfo tailInfo, boolean isFirst, boolean isLast) {
        this.titleInfo = titleInfo;
        this.tailInfo = tailInfo;
        this.isFirst = isFirst;
        this.isLast = isLast;
    }

    @Override
    public String toString() {
        return "TitleTailInfo{titleInfo=" + titleInfo + ", tailInfo=" + tailInfo
                + ", isFirst=" + isFirst + ", isLast=" + isLast + "}";
    }
}
