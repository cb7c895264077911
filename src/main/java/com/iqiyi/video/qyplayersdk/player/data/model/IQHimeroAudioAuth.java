package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.Arrays;

/**
 * IQHimero（及 audio vivid）音效鉴权：播放数据 ctl.aoe 段解析所得。
 * s 鉴权属性，time / timeUnit 资格有效期及其单位，ctype 内容类型，vut 可用的会员类型。
 */
public class IQHimeroAudioAuth {
    private int mS;
    private int mTime;
    private int mTimeUnit;
    private int mCtype;
    private int[] mVut;

    public int getS() {
        return mS;
    }

    public void setS(int s) {
        mS = s;
    }

    public int getTime() {
        return mTime;
    }

    public void setTime(int time) {
        mTime = time;
    }

    public int getTimeUnit() {
        return mTimeUnit;
    }

    public void setTimeUnit(int timeUnit) {
        mTimeUnit = timeUnit;
    }

    public int getCtype() {
        return mCtype;
    }

    public void setCtype(int ctype) {
        mCtype = ctype;
    }

    public int[] getVut() {
        return mVut;
    }

    public void setVut(int[] vut) {
        mVut = vut;
    }

    @Override
    public String toString() {
        return "IQHimeroAudioAuth{s=" + mS + ", t=" + mTime + ", tt=" + mTimeUnit + ", ctype=" + mCtype
                + ", vut=" + Arrays.toString(mVut) + "}";
    }
}
