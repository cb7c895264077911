/*
 * Bundles six sub-configurations (AD, control, download, statistics, function and play record)
 * into one value object that is assembled through the nested Builder. A Builder starts every slot
 * at the matching shared UNSET_* instance and then replaces slots through its setters or copyFrom,
 * and build() hands the Builder to the private constructor. equals and hashCode delegate to the
 * sub-configurations, and the hash is cached after it is first computed.
 */
package com.iqiyi.video.qyplayersdk.model;

/**
 * 播放器配置类
 */
public class QYPlayerConfig {
    /**
     * Landscape player orientation mode.
     */
    @Deprecated
    public static final int ORI_LAND = 2;
    /**
     * Portrait player orientation mode.
     */
    @Deprecated
    public static final int ORI_PORT = 1;
    /**
     * 视图类型，SurfaceView
     */
    @Deprecated
    public static final int TYPE_SURFACEVIEW = 1;
    /**
     * 视图类型，TextureView
     */
    @Deprecated
    public static final int TYPE_TEXTUREVIEW = 2;

    /**
     * Shared fallbacks that every new Builder starts from, made by each sub-config's own Builder
     * rather than its getDefault(). For AD the two differ: the AD Builder leaves showPause and
     * isRequestCoupon false, while getDefault() keeps mShowPause and isRequestCoupon true, so
     * UNSET_AD does not equal QYPlayerADConfig.getDefault().
     */
    public static final QYPlayerADConfig UNSET_AD = new QYPlayerADConfig.Builder().build();
    public static final QYPlayerControlConfig UNSET_CTRL = new QYPlayerControlConfig.Builder().build();
    public static final QYPlayerDownloadConfig UNSET_DOWNLOAD = new QYPlayerDownloadConfig.Builder().build();
    public static final QYPlayerStatisticsConfig UNSET_STATISTICS = new QYPlayerStatisticsConfig.Builder().build();
    public static final QYPlayerFunctionConfig UNSET_FUNCTION = new QYPlayerFunctionConfig.Builder().build();
    public static final QYPlayerRecordConfig UNSET_PLAYER_RECORD = new QYPlayerRecordConfig.Builder().build();

    /**
     * Must stay below the UNSET_* fields: static fields initialise in textual order, and new
     * Builder() reads them in its field initialisers, so moving this line up would leave every
     * Builder slot it does not set at null.
     */
    public static final QYPlayerConfig DEFAULT = new Builder().adConfig(QYPlayerADConfig.getDefault())
                                                              .downloadConfig(QYPlayerDownloadConfig.getDefault())
                                                              .controlConfig(QYPlayerControlConfig.getDefault())
                                                              .functionConfig(QYPlayerFunctionConfig.getDefault())
                                                              .statisticsConfig(QYPlayerStatisticsConfig.getDefault())
                                                              .playerRecordConfig(QYPlayerRecordConfig.getDefault())
                                                              .build();

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // instanceof is false for null, so null is rejected here without a separate check.
        if (!(obj instanceof QYPlayerConfig)) {
            return false;
        }
        QYPlayerConfig dstObj = (QYPlayerConfig) obj;
        // All six sub-configurations must be equal. Each comparison uses that sub-config's own
        // equals, so for AD this means field-by-field equality.
        return dstObj.mStatisticsConfig.equals(mStatisticsConfig) &&
               dstObj.mDownloadConfig.equals(mDownloadConfig) &&
               dstObj.mControlConfig.equals(mControlConfig) &&
               dstObj.mPlayerRecordConfig.equals(mPlayerRecordConfig) &&
               dstObj.mAdConfig.equals(mAdConfig) &&
               dstObj.mFunctionConfig.equals(mFunctionConfig);
    }

    /**
     * Get AD configuration
     *
     * @return AD configuration
     */
    public QYPlayerADConfig getAdConfig() {
        return mAdConfig;
    }

    /**
     * Get control configuration
     *
     * @return control configuration
     */
    public QYPlayerControlConfig getControlConfig() {
        return mControlConfig;
    }

    /**
     * Get download configuration
     *
     * @return download configuration
     */
    public QYPlayerDownloadConfig getDownloadConfig() {
        return mDownloadConfig;
    }

    /**
     * 功能性配置
     */
    public QYPlayerFunctionConfig getFunctionConfig() {
        return mFunctionConfig;
    }

    /**
     * 播放续播相关的配置
     */
    public QYPlayerRecordConfig getPlayerRecordConfig() {
        return mPlayerRecordConfig;
    }

    /**
     * Get Statistics configuration
     *
     * @return statistics configuration
     */
    public QYPlayerStatisticsConfig getStatisticsConfig() {
        return mStatisticsConfig;
    }

    @Override
    public int hashCode() {
        // A cached 0 means "not yet computed", so a configuration whose real hash happens to be 0
        // is recomputed on every call.
        int result = mHashCode;
        if (result == 0) {
            result = 51;
            // Only five of the six sub-configs are mixed in, because the function config is left
            // out. Configs that differ only in function config hash alike, which equals still
            // separates. The result stays consistent with equals.
            result = 31 * result + mAdConfig.hashCode();
            result = 31 * result + mControlConfig.hashCode();
            result = 31 * result + mDownloadConfig.hashCode();
            result = 31 * result + mStatisticsConfig.hashCode();
            result = 31 * result + mPlayerRecordConfig.hashCode();
            // Caching is valid only because the fields are assigned in the constructor alone and
            // never change afterwards.
            mHashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "QYPlayerConfig{" +
                "mControlConfig=" + mControlConfig +
                ", mAdConfig=" + mAdConfig +
                ", mStaticsConfig=" + mStatisticsConfig +
                ", mPlayerRecordConfig=" + mPlayerRecordConfig +
                ", mDownloadConfig=" + mDownloadConfig +
                ", mFunctionConfig=" + mFunctionConfig +
                '}';
    }

    /**
     * Volatile, so a hash cached by one thread is seen by others. At worst two threads compute the
     * same value twice.
     */
    private volatile int mHashCode;
    /**
     * play control configuration.
     */
    private QYPlayerControlConfig mControlConfig;
    /**
     * AD configuration.
     */
    private QYPlayerADConfig mAdConfig;
    /**
     * Statistics configuration.
     */
    private QYPlayerStatisticsConfig mStatisticsConfig;
    /**
     * play record configuration.
     */
    private final QYPlayerRecordConfig mPlayerRecordConfig;
    /**
     * download configuration.
     */
    private QYPlayerDownloadConfig mDownloadConfig;
    /**
     * 功能性配置
     */
    private QYPlayerFunctionConfig mFunctionConfig;

    /**
     * Copies references only, so the built config shares its sub-config instances with the Builder
     * and with any other config built from them.
     */
    private QYPlayerConfig(Builder builder) {
        mAdConfig = builder.adConfig;
        mControlConfig = builder.controlConfig;
        mDownloadConfig = builder.downloadConfig;
        mStatisticsConfig = builder.statisticsConfig;
        mFunctionConfig = builder.functionConfig;
        mPlayerRecordConfig = builder.playerRecordConfig;
    }

    /**
     * Builder helper
     *
     */
    public static class Builder {
        /**
         * Each slot starts at a non-null shared instance, so a config built with only some setters
         * called still has every sub-config present.
         */
        private QYPlayerADConfig adConfig = UNSET_AD;
        private QYPlayerControlConfig controlConfig = UNSET_CTRL;
        private QYPlayerStatisticsConfig statisticsConfig = UNSET_STATISTICS;
        private QYPlayerDownloadConfig downloadConfig = UNSET_DOWNLOAD;
        private QYPlayerFunctionConfig functionConfig = UNSET_FUNCTION;
        private QYPlayerRecordConfig playerRecordConfig = UNSET_PLAYER_RECORD;

        public Builder() {
        }

        /**
         * Set AD configuration
         *
         * @param adConfig AD configuration.
         */
        public Builder adConfig(QYPlayerADConfig adConfig) {
            this.adConfig = adConfig;
            return this;
        }

        /**
         * Generate immutable QYPlayerConfig object.
         *
         * @return the configuration.
         */
        public QYPlayerConfig build() {
            // Each call makes a new object, so one Builder can produce several configs. Later
            // setter calls do not affect configs already built.
            QYPlayerConfig qyPlayerConfig = new QYPlayerConfig(this);
            return qyPlayerConfig;
        }

        /**
         * Set control configuration
         *
         * @param controlConfig control configuration
         */
        public Builder controlConfig(QYPlayerControlConfig controlConfig) {
            this.controlConfig = controlConfig;
            return this;
        }


        /**
         * A null source leaves the Builder unchanged. Otherwise all six slots are overwritten
         * through the public setters with the source's own sub-config instances, which are shared
         * rather than duplicated, so setters called before copyFrom are lost.
         */
        public Builder copyFrom(QYPlayerConfig src) {
            if (src == null) {
                return this;
            }
            adConfig(src.getAdConfig());
            controlConfig(src.getControlConfig());
            statisticsConfig(src.getStatisticsConfig());
            downloadConfig(src.getDownloadConfig());
            playerRecordConfig(src.getPlayerRecordConfig());
            functionConfig(src.getFunctionConfig());
            return this;
        }

        /**
         * Set download configuration
         *
         * @param downloadConfig download configuration
         */
        public Builder downloadConfig(QYPlayerDownloadConfig downloadConfig) {
            this.downloadConfig = downloadConfig;
            return this;
        }

        /**
         * 设置功能性配置
         */
        public Builder functionConfig(QYPlayerFunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        /**
         * 播放续播的配置
         */
        public Builder playerRecordConfig(QYPlayerRecordConfig playerRecordConfig) {
            this.playerRecordConfig = playerRecordConfig;
            return this;
        }

        /**
         * Set Statistic configuration
         *
         * @param statisticsConfig statistic configuration
         */
        public Builder statisticsConfig(QYPlayerStatisticsConfig statisticsConfig) {
            this.statisticsConfig = statisticsConfig;
            return this;
        }
    }
}
