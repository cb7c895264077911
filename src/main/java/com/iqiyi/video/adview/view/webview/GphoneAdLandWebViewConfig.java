/*
 * Holds immutable settings for the ad landing web view, built through the nested Builder and read
 * by GphoneAdLandWebView. The show area chooses the alignment and slide direction, while the show
 * type selects a transparent theme for non-target ads. The inner-H5 flag and the lucency set the
 * layout's alpha. Builder fields that are never set keep Java defaults: null strings, false, 0.0,
 * and area 0, which turns off alignment changes and slide animations.
 */
package com.iqiyi.video.adview.view.webview;

import com.iqiyi.video.qyplayersdk.log.PlayerSdkLog;

public class GphoneAdLandWebViewConfig {
    private static final String TAG = "{GphoneAdDetailWebViewConfig}";

    private final String mPlaySource;
    private final String mAppName;
    private final String mPackageName;
    private final String mLpShowType;
    private final int mLpShowArea;
    private final boolean mIsInnerH5;
    private final double mLpLucency;


    /**
     * Copies every builder field, so later builder changes do not affect this instance, and logs
     * the resulting values.
     */
    public GphoneAdLandWebViewConfig(Builder builder) {
        mPlaySource = builder.mPlaySource;
        mAppName = builder.mAppName;
        mPackageName = builder.mPackageName;
        mLpShowType = builder.mLpShowType;
        mLpShowArea = builder.lpShowArea;
        mIsInnerH5 = builder.mIsInnerH5;
        mLpLucency = builder.mLpLucency;

        PlayerSdkLog.d("PLAY_SDK_AD_H5", TAG, " mPlaySource : ", mPlaySource,
                " mAppName : ", mAppName,
                " mPackageName: ", mPackageName,
                " mLpShowType : ", mLpShowType,
                " mLpShowArea : ", mLpShowArea,
                " mIsInnerH5 : ", mIsInnerH5,
                " mLpLucency : ", mLpLucency);
    }

    public String getAppName() {
        return mAppName;
    }

    public double getLpLucency() {
        return mLpLucency;
    }

    public int getLpShowArea() {
        return mLpShowArea;
    }

    public String getLpShowType() {
        return mLpShowType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public String getPlaySource() {
        return mPlaySource;
    }

    public boolean isInnerH5() {
        return mIsInnerH5;
    }

    public static class Builder {
        private String mPlaySource;
        private String mAppName;
        private String mPackageName;
        private String mLpShowType;
        private int lpShowArea;
        private boolean mIsInnerH5;
        private double mLpLucency;

        /**
         * Each call snapshots the builder's current values, so one builder can produce several
         * configs.
         */
        public GphoneAdLandWebViewConfig builder() {
            return new GphoneAdLandWebViewConfig(this);
        }

        public Builder setAppName(String appName) {
            mAppName = appName;
            return this;
        }

        public Builder setInnerH5(boolean innerH5) {
            mIsInnerH5 = innerH5;
            return this;
        }

        /**
         * Only values from 0 to 1 are applied, as alpha = 1 - lucency; anything outside that range
         * leaves the layout's alpha as it was.
         */
        public Builder setLpLucency(double lpLucency) {
            mLpLucency = lpLucency;
            return this;
        }

        /**
         * 1 means right, 2 means centered with a vertical slide, 3 means left; 0 disables the
         * animations, and values outside 1 to 3 add no alignment rule.
         */
        public Builder setLpShowArea(int lpShowArea) {
            this.lpShowArea = lpShowArea;
            return this;
        }

        public Builder setLpShowType(String lpShowType) {
            mLpShowType = lpShowType;
            return this;
        }

        public Builder setPackageName(String packageName) {
            mPackageName = packageName;
            return this;
        }

        public Builder setPlaySource(String playSource) {
            mPlaySource = playSource;
            return this;
        }
    }
}
