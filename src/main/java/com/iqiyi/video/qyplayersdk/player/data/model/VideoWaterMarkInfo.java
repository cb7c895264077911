package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频水印策略：水印位置、需要隐藏台标的位置列表，以及是否爱奇艺出品、是否独播
 */
public class VideoWaterMarkInfo {
    private int mWMarkPos;
    private List<String> mLogoHiddenList = new ArrayList<>();
    private boolean mIsQiyiPro;
    private boolean mIsExclusivePlay;

    public void setWMarkPos(int wMarkPos) {
        mWMarkPos = wMarkPos;
    }

    public List<String> getLogoHiddenList() {
        return mLogoHiddenList;
    }

    public void setLogoHiddenList(List<String> logoHiddenList) {
        mLogoHiddenList = logoHiddenList;
    }

    public void setQiyiPro(boolean qiyiPro) {
        mIsQiyiPro = qiyiPro;
    }

    public void setExclusivePlay(boolean exclusivePlay) {
        mIsExclusivePlay = exclusivePlay;
    }

    @Override
    public String toString() {
        return "VideoWaterMarkInfo{wMarkPos=" + mWMarkPos + ", logoHiddenList=" + mLogoHiddenList
                + ", isQiyiPro=" + mIsQiyiPro + ", isExclusivePlay=" + mIsExclusivePlay + "}";
    }
}
