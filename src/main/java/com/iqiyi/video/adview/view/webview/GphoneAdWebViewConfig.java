/*
 * Holds the immutable settings for one GphoneAdWebView, filled through its nested Builder.
 * Builder.builder copies the current builder values into a new config, so an unset string stays
 * null, the ad id stays 0 and both flags stay false.
 */
package com.iqiyi.video.adview.view.webview;

public class GphoneAdWebViewConfig {
    private final String mUrl;
    private final String mPlaySource;
    private final String mADAppName;
    private final String mADMonitorExtra;
    private final String mAdExtrasInfo;
    /**
     * Ad id sent to CupidDeliver with load failures and clicks.
     */
    private final int mAdId;
    /**
     * True sends the page's events through the JS bridge. False watches an outer page through
     * progress and URL-loading callbacks.
     */
    private final boolean mIsInnerH5;
    /**
     * When true, clicked links go through urlLoading to be loaded, dialed or reported. When false,
     * a click is reported to the listener as "graphic" with an empty url.
     */
    private final boolean canJumpWebUrl;

    private GphoneAdWebViewConfig(Builder mBuilder) {
        mPlaySource = mBuilder.mPlaySource;
        mADMonitorExtra = mBuilder.mADMonitorExtra;
        mADAppName = mBuilder.mADAppName;
        mAdExtrasInfo = mBuilder.mAdExtrasInfo;
        mUrl = mBuilder.mUrl;
        mIsInnerH5 = mBuilder.mIsInnerH5;
        mAdId = mBuilder.mAdId;
        canJumpWebUrl = mBuilder.canJumpWebUrl;
    }

    public String getADAppName() {
        return mADAppName;
    }

    public String getADMonitorExtra() {
        return mADMonitorExtra;
    }

    public String getAdExtrasInfo() {
        return mAdExtrasInfo;
    }

    public int getAdId() {
        return mAdId;
    }

    public String getPlaySource() {
        return mPlaySource;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isCanJumpWebUrl() {
        return canJumpWebUrl;
    }

    public boolean isInnerH5() {
        return mIsInnerH5;
    }

    public static class Builder {
        private String mUrl;
        private String mPlaySource;
        private String mADAppName;
        private String mADMonitorExtra;
        private String mAdExtrasInfo;
        private int mAdId;
        private boolean mIsInnerH5;
        private boolean canJumpWebUrl;

        /**
         * Each call makes a new config from the builder's current values. Changing the builder
         * afterwards leaves configs already built unchanged.
         */
        public GphoneAdWebViewConfig builder() {
            return new GphoneAdWebViewConfig(this);
        }

        public Builder setADAppName(String mADAppName) {
            this.mADAppName = mADAppName;
            return this;
        }

        public Builder setADMonitorExtra(String mADMonitorExtra) {
            this.mADMonitorExtra = mADMonitorExtra;
            return this;
        }

        public Builder setAdExtrasInfo(String mAdExtrasInfo) {
            this.mAdExtrasInfo = mAdExtrasInfo;
            return this;
        }

        public Builder setAdId(int mAdId) {
            this.mAdId = mAdId;
            return this;
        }

        public Builder setCanJumpWebUrl(boolean canJumpWebUrl) {
            this.canJumpWebUrl = canJumpWebUrl;
            return this;
        }

        public Builder setInnerH5(boolean mIsInnerH5) {
            this.mIsInnerH5 = mIsInnerH5;
            return this;
        }

        public Builder setPlaySource(String mPlaySource) {
            this.mPlaySource = mPlaySource;
            return this;
        }

        public Builder setUrl(String mUrl) {
            this.mUrl = mUrl;
            return this;
        }
    }
}
