/*
 * Holds three integer download settings: a minimum and a maximum consumer count and a load factor.
 * They are written only through the nested Builder and read through getters, and any value never
 * set stays 0.
 */
package com.iqiyi.video.download.filedownload.config;

public class DownloadConfiguration {

    private int mMinConsumerCount;

    private int mMaxConsumerCount;

    private int mLoadFactor;

    public int getMinConsumerCount() {
        return mMinConsumerCount;
    }

    public int getMaxConsumerCount() {
        return mMaxConsumerCount;
    }

    public int getLoadFactor() {
        return mLoadFactor;
    }

    public static final class Builder {

        private DownloadConfiguration mConfig;

        public Builder() {
            mConfig = new DownloadConfiguration();
        }

        public Builder minConsumerCount(int consumerCount) {
            mConfig.mMinConsumerCount = consumerCount;
            return this;
        }

        public Builder maxConsumerCount(int consumerCount) {
            mConfig.mMaxConsumerCount = consumerCount;
            return this;
        }

        public Builder loadFactor(int loadFactor) {
            mConfig.mLoadFactor = loadFactor;
            return this;
        }

        /**
         * Returns the same instance the builder has been writing into, so setter calls made after
         * build still change the returned object.
         */
        public DownloadConfiguration build() {
            return mConfig;
        }

    }

}
