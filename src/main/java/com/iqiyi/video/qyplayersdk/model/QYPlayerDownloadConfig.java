package com.iqiyi.video.qyplayersdk.model;

/**
 * 播放下载配置类
 */
public class QYPlayerDownloadConfig {
    /**
     * Generate default QYPlayerDownloadConfig.
     *
     * @return default configuration with all filed set to default value.
     */
    public static QYPlayerDownloadConfig getDefault() {
        return new QYPlayerDownloadConfig();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof QYPlayerDownloadConfig)) {
            return false;
        }
        QYPlayerDownloadConfig dstObj = (QYPlayerDownloadConfig) obj;
        // Only mIsCheckDownload takes part in equality, and hashCode below uses the same field,
        // keeping the two consistent.
        return dstObj.mIsCheckDownload == mIsCheckDownload;
    }

    @Override
    public int hashCode() {
        // Cached hash with 0 as "not computed"; the formula gives 17*31 plus 0 or 1, never 0, so
        // it is computed at most once per thread view.
        int result = mHashCode;
        if (result == 0) {
            result = 17;
            result = 31 * result + (mIsCheckDownload ? 1 : 0);
            mHashCode = result;
        }

        return result;
    }

    /**
     *
     * @return true if player should check if download video before play.
     */
    public boolean isCheckDownload() {
        return mIsCheckDownload;
    }

    @Override
    public String toString() {
        return "QYPlayerDownloadConfig{" +
                "mIsCheckDownload=" + mIsCheckDownload +
                '}';
    }

    private volatile int mHashCode;
    private boolean mIsCheckDownload = true;

    private QYPlayerDownloadConfig() {
    }

    private QYPlayerDownloadConfig(Builder builder) {
        mIsCheckDownload = builder.isCheckDownload;
    }

    public static class Builder {

        /**
         * Defaults to true, matching the private no-arg constructor used by getDefault().
         */
        private boolean isCheckDownload = true;

        public Builder() {
        }

        /**
         * Generate immutable QYPlayerDownloadConfig object.
         *
         * @return the configuration.
         */
        public QYPlayerDownloadConfig build() {
            return new QYPlayerDownloadConfig(this);
        }

        /**
         * Copy the source configuration.
         *
         * @param src the source object.
         * @return Builder
         */
        public Builder copyFrom(QYPlayerDownloadConfig src) {
            if (src == null) {
                return this;
            }
            isCheckDownload = src.isCheckDownload();

            return this;
        }

        /**
         * Set check download flag.
         *
         * @param checkDownload if true, check.
         */
        public Builder isCheckDownload(boolean checkDownload) {
            this.isCheckDownload = checkDownload;
            return this;
        }
    }
}
