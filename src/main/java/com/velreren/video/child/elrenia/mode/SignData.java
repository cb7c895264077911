/*
 * Serializable holder for sign-in state: identifying and channel codes, streak values and rewards,
 * a bonus probability, an entry switch, a pageSt and a timestamp. Most fields have a plain getter
 * and setter. The last three score fields have setters only. Every field is non-transient, so all
 * of them, including those without getters, are written when an instance is serialized. It does no
 * validation or computation; values are stored exactly as set.
 */
package com.velreren.video.child.elrenia.mode;

import java.io.Serializable;

public class SignData implements Serializable {
    /**
     * Fixed explicitly, so that a changed field list would not on its own alter the class's
     * serialization identity.
     */
    private static final long serialVersionUID = -6559959889626903767L;
    /**
     * Primitive fields start at 0 (mBonusProbability at 0.0f, mTimeStamp at 0L) and String fields
     * at null until their setters run, so readers must handle those defaults.
     */
    private int mProcessCount;
    private String mVerticalCode;// 垂直唯一识别号
    private String mTypeCode;// 类别编码
    private String mChannelCode;// 所属频道编码
    private String mChannelName;// 频道名称
    private int mContinuousValue;// 连续签到值
    private int mContinuousScore;// 连续签到最终奖励值
    private String mDesc;// 描述信息
    private float mBonusProbability;// 签到奖励概率
    private int mSignOnline;// 签到入口开关
    private String mPageSt;// 签到回传pageSt
    private long mTimeStamp;// 签到接口返回时间戳
    private String mSignChannelCode;// 签到channelCode;
    private String mSign7ChanneCode;// 签到7天跳转的channelCode;
    private String mSignBounsChannelCode;// 签到奖励channelCode;
    /**
     * Written by setScore only; with no getter in this class, its value leaves the object only
     * through serialization.
     */
    private int mScore;// score total after the sign-in (login sign response)
    private int mProcessScore;// score of the current task's progress
    private int mWeekCount;// weeks rewarded (getRewardWeekCount)

    public int getProcessCount() {
        return mProcessCount;
    }

    public void setProcessCount(int processCount) {
        this.mProcessCount = processCount;
    }

    public String getVerticalCode() {
        return mVerticalCode;
    }

    public void setVerticalCode(String verticalCode) {
        this.mVerticalCode = verticalCode;
    }

    public String getTypeCode() {
        return mTypeCode;
    }

    public void setTypeCode(String typeCode) {
        this.mTypeCode = typeCode;
    }

    public String getChannelCode() {
        return mChannelCode;
    }

    public void setChannelCode(String channelCode) {
        this.mChannelCode = channelCode;
    }

    public String getChannelName() {
        return mChannelName;
    }

    public void setChannelName(String channelName) {
        this.mChannelName = channelName;
    }

    public int getContinuousValue() {
        return mContinuousValue;
    }

    public void setContinuousValue(int continuousValue) {
        this.mContinuousValue = continuousValue;
    }

    public int getContinuousScore() {
        return mContinuousScore;
    }

    public void setContinuousScore(int continuousScore) {
        this.mContinuousScore = continuousScore;
    }

    public String getDesc() {
        return mDesc;
    }

    public void setDesc(String desc) {
        this.mDesc = desc;
    }

    public float getBonusProbability() {
        return mBonusProbability;
    }

    public void setBonusProbability(float bonusProbability) {
        this.mBonusProbability = bonusProbability;
    }

    public int getSignOnline() {
        return mSignOnline;
    }

    public void setSignOnline(int signOnline) {
        this.mSignOnline = signOnline;
    }

    public String getPageSt() {
        return mPageSt;
    }

    public void setPageSt(String pageSt) {
        this.mPageSt = pageSt;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public String getSignChannelCode() {
        return mSignChannelCode;
    }

    /**
     * The parameter is spelled differently, but it is stored in mSignChannelCode and read back by
     * getSignChannelCode.
     */
    public void setSignChannelCode(String signChanneCode) {
        this.mSignChannelCode = signChanneCode;
    }

    /**
     * The accessor names follow the field's spelling, so callers must use getSign7ChanneCode and
     * setSign7ChanneCode.
     */
    public String getSign7ChanneCode() {
        return mSign7ChanneCode;
    }

    public void setSign7ChanneCode(String sign7ChanneCode) {
        this.mSign7ChanneCode = sign7ChanneCode;
    }

    /**
     * Likewise the getter and setter keep the "Bouns" spelling of the field name.
     */
    public String getSignBounsChannelCode() {
        return mSignBounsChannelCode;
    }

    public void setSignBounsChannelCode(String signBounsChanneCode) {
        this.mSignBounsChannelCode = signBounsChanneCode;
    }

    public void setScore(int score) {
        this.mScore = score;
    }

    public void setProcessScore(int processScore) {
        this.mProcessScore = processScore;
    }

    public void setWeekCount(int weekCount) {
        this.mWeekCount = weekCount;
    }
}
