/*
 * Mutable holder for per-movie attributes: a boolean flag, a string type, several int codes, an
 * interaction URL and a map from Integer keys to Boolean values. Each field has its own getter and
 * setter, and none of them validates or converts its value. The map has no setter, so callers
 * change its contents through the instance that getCutDurationMap returns. mLockedContent and
 * mCloudTicket start at -1 rather than the int default 0, so a value that was never set reads as
 * -1, while mBossStatus starts at 0.
 */
package com.iqiyi.video.qyplayersdk.player.data.model;

import java.util.HashMap;
import java.util.Map;

public class MovieJsonEntity {
    private boolean mIsArt;
    private String mPrType;
    private int mLockedContent = -1;
    private int mCloudTicket = -1;
    private int mBossStatus = 0;
    private String mInterActUrl;
    private int mInterActEnable;
    private int mUvt;
    private int mVct0;
    /**
     * Created once per entity and returned by reference, so entries added through
     * getCutDurationMap stay in this object and show up in later calls.
     */
    private Map<Integer, Boolean> mCutDurationMap = new HashMap<>();

    public int getBossStatus() {
        return this.mBossStatus;
    }

    public int getCloudTicket() {
        return this.mCloudTicket;
    }

    public Map<Integer, Boolean> getCutDurationMap() {
        return this.mCutDurationMap;
    }

    public int getInterActEnable() {
        return this.mInterActEnable;
    }

    public String getInterActUrl() {
        return this.mInterActUrl;
    }

    public int getLockedContent() {
        return this.mLockedContent;
    }

    public String getPrType() {
        return this.mPrType;
    }

    public int getUvt() {
        return this.mUvt;
    }

    public int getVct0() {
        return mVct0;
    }

    public boolean isArt() {
        return this.mIsArt;
    }

    public void setArt(boolean isArt) {
        this.mIsArt = isArt;
    }

    public void setBossStatus(int bossStatus) {
        this.mBossStatus = bossStatus;
    }

    public void setCloudTicket(int cloudTicket) {
        this.mCloudTicket = cloudTicket;
    }

    public void setInterActEnable(int interActEnable) {
        this.mInterActEnable = interActEnable;
    }

    public void setInterActUrl(String interActUrl) {
        this.mInterActUrl = interActUrl;
    }

    public void setLockedContent(int lockedContent) {
        this.mLockedContent = lockedContent;
    }

    public void setPrType(String prType) {
        this.mPrType = prType;
    }

    public void setUvt(int uvt) {
        this.mUvt = uvt;
    }

    public void setVct0(int vct0) {
        this.mVct0 = vct0;
    }

    @Override
    public String toString() {
        // Prints the scalar fields except mVct0 and leaves out the map; a null mPrType or
        // mInterActUrl prints as the text null.
        return "MovieJsonEntity{mPrType='" + this.mPrType + '\'' + ", mLockedContent=" + this.mLockedContent + ", mCloudTicket=" + this.mCloudTicket + ", mBossStatus=" + this.mBossStatus + ", mInterActUrl=" + this.mInterActUrl + ", mInterActEnable=" + this.mInterActEnable + ", mIsArt=" + this.mIsArt + ", uvt=" + this.mUvt + '}';
    }
}
