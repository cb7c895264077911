/*
 * Describes which statistics the player reports. These are old and new VV uploads, IR and Qiyi
 * uploads, play-time recording, behavior recording under a tag, and traffic statistics, plus
 * integer player type, lazy-cat video type and lazy-cat branch type. All values are fixed when the
 * Builder builds the config, and getDefault returns one shared instance of the Builder's defaults.
 * To derive a changed config, seed a Builder with copyFrom and then apply setters. equals compares
 * all eleven settings, while hashCode uses a subset drawn only from compared fields, so equal
 * configs still hash equal.
 */
package com.iqiyi.video.qyplayersdk.model;

import java.util.Arrays;

public class QYPlayerStatisticsConfig {
    // 默认的播放器
    public static final int PLAYER_TYPE_DEFAULT = 0;
    // 竖屏信息流播放器
    public static final int PLAYER_TYPE_VERTICAL = 1;

    /**
     * Created from an untouched Builder: every upload and play-time flag is on, behavior and
     * traffic recording are off, the tag is "default", the player type is PLAYER_TYPE_DEFAULT and
     * the lazy-cat types are -1 and 0.
     */
    private static final QYPlayerStatisticsConfig DEFAULT = new Builder().build();

    /**
     * A value of 0 means not yet computed. A hash that itself comes out 0 is simply recomputed on
     * each call.
     */
    private volatile int hashCode;

    /**
     * The constructor replaces every field initializer here with the Builder's value, so change
     * defaults in the Builder.
     */
    private boolean mIsNeedUploadOldVV = true;

    private boolean mIsNeedUploadNewVV = true; // 是否需要上传新版vv埋点
    private boolean mIsNeedUploadIR = true;
    private boolean mIsNeedUploadQiyi = true;
    private int mPlayerType = PLAYER_TYPE_DEFAULT; //默认的播放器还是竖屏信息流播放器
    private int mLazyCatVideoType = -1;
    private boolean mIsNeedRecordPlayTime = true; // 是否需要记录播放时间
    private boolean mNeedBehaviorRecord = false; // 是否需要记录用户行为
    private boolean mNeedTrafficStatistics = false;//是否需要统计流量
    private String mBehaviorRecorderTag = "default"; // 用户行为记录个体标识
    private int mLazyCatBranchType = 0;

    public static QYPlayerStatisticsConfig getDefault() {
        return DEFAULT;
    }

    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires the exact same class, then compares every one of the eleven settings, including
        // the tag's text through String.equals.
        if (o != null && this.getClass() == o.getClass()) {
            QYPlayerStatisticsConfig playerStatistic =  (QYPlayerStatisticsConfig) o;
            return this.mIsNeedUploadIR == playerStatistic.mIsNeedUploadIR
                && this.mIsNeedUploadQiyi == playerStatistic.mIsNeedUploadQiyi
                && this.mIsNeedRecordPlayTime == playerStatistic.mIsNeedRecordPlayTime
                && this.mLazyCatVideoType == playerStatistic.mLazyCatVideoType
                && this.mNeedBehaviorRecord == playerStatistic.mNeedBehaviorRecord
                && this.mBehaviorRecorderTag.equals(playerStatistic.mBehaviorRecorderTag)
                &&this.mIsNeedUploadNewVV == playerStatistic.mIsNeedUploadNewVV
                &&this.mIsNeedUploadOldVV == playerStatistic.mIsNeedUploadOldVV
                &&this.mLazyCatBranchType == playerStatistic.mLazyCatBranchType
                &&this.mNeedTrafficStatistics == playerStatistic.mNeedTrafficStatistics
                &&this.mPlayerType == playerStatistic.mPlayerType;
        }

        return false;
    }

    public String getBehaviorRecorderTag() {
        return this.mBehaviorRecorderTag;
    }

    public int getLazyCatBranchType() {
        return this.mLazyCatBranchType;
    }

    public int getLazyCatVideoType() {
        return this.mLazyCatVideoType;
    }

    public int getPlayerType() {
        return mPlayerType;
    }

    /**
     * Hashes seven booleans with Arrays.hashCode. The two lazy-cat types are reduced to whether
     * they equal 1, so video types 2 and 3 hash alike. The tag, player type, behavior flag and
     * traffic flag are left out. Because each input comes from fields that equals compares, equal
     * configs always share a hash, though unequal ones often collide.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = Arrays.hashCode(new boolean[] {
                    this.mIsNeedUploadOldVV,
                    this.mIsNeedUploadNewVV,
                    this.mIsNeedUploadIR,
                    this.mIsNeedUploadQiyi,
                    this.mLazyCatVideoType == 1,
                    this.mLazyCatBranchType == 1,
                    this.mIsNeedRecordPlayTime
            });
            this.hashCode = result;
        }

        return result;
    }

    public boolean isNeedRecordPlayTime() {
        return this.mIsNeedRecordPlayTime;
    }

    @Deprecated
    public boolean isNeedUploadIR() {
        return this.mIsNeedUploadIR;
    }

    public boolean isNeedUploadNewVV() {
        return this.mIsNeedUploadNewVV;
    }

    public boolean isNeedUploadOldVV() {
        return this.mIsNeedUploadOldVV;
    }

    public boolean isNeedUploadQiyi() {
        return this.mIsNeedUploadQiyi;
    }

    /**
     * True when either VV flavour is on. With the Builder defaults both flavours are on; only
     * turning both off makes this false.
     */
    public boolean isNeedUploadVV() {
        return this.mIsNeedUploadNewVV || this.mIsNeedUploadOldVV;
    }

    /**
     * 获取是否需要记录用户行为
     * @return true 需要记录 false 不需要记录
     */
    public boolean needBehaviorRecord() {
        return this.mNeedBehaviorRecord;
    }

    /**
     * 获取是否需要统计流量
     * @return true 需要进行流量统计 false 不需要进行流量统计
     */
    public boolean needTrafficStatistics() {
        return this.mNeedTrafficStatistics;
    }

    public String toString() {
        return "QYPlayerStatisticsConfig{mIsNeedUploadNewVV=" + this.mIsNeedUploadNewVV
                + ", mIsNeedUploadOldVV=" + this.mIsNeedUploadOldVV
                + ", mIsNeedUploadIR=" + this.mIsNeedUploadIR
                + ", mIsNeedUploadQiyi=" + this.mIsNeedUploadQiyi
                + ", mLazyCatVideoType=" + this.mLazyCatVideoType
                + ", mLazyCatBranchType=" + this.mLazyCatBranchType
                + ", mIsNeedRecordPlayTime=" + this.mIsNeedRecordPlayTime
                + ", mPlayerType=" + this.mPlayerType + "}";
    }

    /**
     * Copies every Builder value, including the tag reference, so later Builder changes do not
     * reach this config.
     */
    private QYPlayerStatisticsConfig(Builder builder) {
        this.mIsNeedUploadOldVV = builder.isNeedUploadOldVV;
        this.mIsNeedUploadNewVV = builder.isNeedUploadNewVV;
        this.mIsNeedUploadIR = builder.isNeedUploadIR;
        this.mIsNeedUploadQiyi = builder.isNeedUploadQiyi;
        this.mLazyCatVideoType = builder.lazyCatVideoType;
        this.mLazyCatBranchType = builder.lazyCatBranchType;
        this.mIsNeedRecordPlayTime = builder.isNeedRecordPlayTime;
        this.mNeedBehaviorRecord = builder.needBehaviorRecord;
        this.mNeedTrafficStatistics = builder.needTrafficStatistics;
        this.mBehaviorRecorderTag = builder.behaviorRecorderTag;
        this.mPlayerType = builder.playerType;
    }

    public static class Builder {
        private boolean isNeedUploadIR = true;
        private boolean isNeedUploadOldVV = true;
        private boolean isNeedUploadNewVV = true;
        private boolean isNeedUploadQiyi = true;
        private boolean isNeedRecordPlayTime = true;
        private int playerType = QYPlayerStatisticsConfig.PLAYER_TYPE_DEFAULT; //默认的播放器还是竖屏信息流播放器
        private int lazyCatVideoType = -1;
        private int lazyCatBranchType = 0;
        private boolean needBehaviorRecord = false;
        private boolean needTrafficStatistics = false;
        private String behaviorRecorderTag = "default";

        public Builder() {
        }

        /**
         * Stores the tag as given, with no check, and returns this Builder for chaining.
         */
        public QYPlayerStatisticsConfig.Builder behaviorRecorderTag(String str) {
            this.behaviorRecorderTag = str;
            return this;
        }

        public QYPlayerStatisticsConfig build() {
            return new QYPlayerStatisticsConfig(this);
        }

        /**
         * Copies all eleven settings, so a derived config starts out equal to its source. A null
         * source leaves the Builder unchanged. Setters called before this are overwritten, so call
         * it first.
         */
        public QYPlayerStatisticsConfig.Builder copyFrom(QYPlayerStatisticsConfig config) {
            if (config == null) {
                return this;
            } else {
                this.isNeedUploadIR = config.mIsNeedUploadIR;
                this.isNeedUploadQiyi = config.mIsNeedUploadQiyi;
                this.lazyCatVideoType = config.mLazyCatVideoType;
                this.lazyCatBranchType = config.mLazyCatBranchType;
                this.isNeedRecordPlayTime = config.mIsNeedRecordPlayTime;
                this.needBehaviorRecord = config.mNeedBehaviorRecord;
                this.needTrafficStatistics = config.mNeedTrafficStatistics;
                this.behaviorRecorderTag = config.mBehaviorRecorderTag;
                this.isNeedUploadNewVV = config.mIsNeedUploadNewVV;
                this.isNeedUploadOldVV = config.mIsNeedUploadOldVV;
                this.playerType = config.mPlayerType;
                return this;
            }
        }

        public QYPlayerStatisticsConfig.Builder isNeedRecordPlayTime(boolean recordPlayTime) {
            this.isNeedRecordPlayTime = recordPlayTime;
            return this;
        }

        public QYPlayerStatisticsConfig.Builder isNeedUploadIR(boolean uploadIR) {
            this.isNeedUploadIR = uploadIR;
            return this;
        }

        /**
         * 是否需要上传新版vv埋点
         *
         * @param newVV 是否需要上传新版vv
         */
        public QYPlayerStatisticsConfig.Builder isNeedUploadNewVV(boolean newVV) {
            this.isNeedUploadNewVV = newVV;
            return this;
        }

        /**
         * 是否需要上传旧版vv埋点
         *
         * @param oldVV 是否需要上传旧版vv
         */
        public QYPlayerStatisticsConfig.Builder isNeedUploadOldVV(boolean oldVV) {
            this.isNeedUploadOldVV = oldVV;
            return this;
        }

        public QYPlayerStatisticsConfig.Builder isNeedUploadQiyi(boolean uploadQiyi) {
            this.isNeedUploadQiyi = uploadQiyi;
            return this;
        }

        /**
         * Sets the old and new VV flags together. Later single calls can still split them:
         * isNeedUploadVV(false) followed by isNeedUploadNewVV(true) leaves only new VV on, and the
         * built config's isNeedUploadVV then returns true.
         */
        public QYPlayerStatisticsConfig.Builder isNeedUploadVV(boolean uploadVV) {
            this.isNeedUploadOldVV = uploadVV;
            this.isNeedUploadNewVV = uploadVV;
            return this;
        }

        /**
         * Any int is accepted, and the default is 0. hashCode only tells whether the value equals
         * 1.
         */
        public QYPlayerStatisticsConfig.Builder lazyCatBranchType(int type) {
            this.lazyCatBranchType = type;
            return this;
        }

        /**
         * Any int is accepted, and the default is -1. As with the branch type, hashCode only
         * distinguishes the value 1.
         */
        public QYPlayerStatisticsConfig.Builder lazyCatVideoType(int type) {
            this.lazyCatVideoType = type;
            return this;
        }

        /**
         * Sets the flag that the built config returns from needBehaviorRecord.
         */
        public QYPlayerStatisticsConfig.Builder needBeahaviroRecord(boolean need) {
            this.needBehaviorRecord = need;
            return this;
        }

        /**
         * Sets the flag that the built config returns from needTrafficStatistics; the default is
         * false.
         */
        public QYPlayerStatisticsConfig.Builder needTrafficStatistics(boolean need) {
            this.needTrafficStatistics = need;
            return this;
        }

        /**
         * Stores any int as given, not only PLAYER_TYPE_DEFAULT or PLAYER_TYPE_VERTICAL.
         */
        public QYPlayerStatisticsConfig.Builder playerType(int playerType) {
            this.playerType = playerType;
            return this;
        }
    }
}
