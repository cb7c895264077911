package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.Arrays;

/**
 * 音频（音轨）鉴权：播放数据 ctl.am 段解析所得。
 * time 试听时长，authInfo 鉴权属性，version 版本，uts / vuts 可用的用户类型与会员类型，url 鉴权地址。
 */
public class AudioAuth {
    private int mTime;
    private int mAuthInfo;
    private int mVersion;
    private int[] mUts;
    private int[] mVuts;
    private String mUrl;

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public int getAuthInfo() {
        return mAuthInfo;
    }

    public void setAuthInfo(int authInfo) {
        mAuthInfo = authInfo;
    }

    public int getVersion() {
        return mVersion;
    }

    public void setVersion(int version) {
        mVersion = version;
    }

    public int[] getUts() {
        return mUts;
    }

    public void setUts(int[] uts) {
        mUts = uts;
    }

    public int[] getVuts() {
        return mVuts;
    }

    public void setVuts(int[] vuts) {
        mVuts = vuts;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public String toString() {
        return "AudioAuth{t=" + mTime + ", a=" + mAuthInfo + ", e=" + mVersion + ", ut=" + Arrays.toString(mUts)
                + ", vut=" + Arrays.toString(mVuts) + ", url=" + mUrl + "}";
    }
}
