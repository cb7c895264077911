package com.iqiyi.video.qyplayersdk.core.data.model;

/**
 * 创建播放内核时的设置：强制的解码类型（-1 为不强制）、色盲模式等，由
 * QYPlayerInfoTools.builderSetting 转成内核的设置。用 {@link Builder} 创建。
 */
public class PlayerSetting {
    private final int mCodecType;
    private final int mColorBlindnessType;
    private final boolean mSkipTitles;
    private final boolean mSkipTrails;
    private final int mSubtitleRender;
    private final String mExtendInfo;
    private final String mExtraDecoderInfo;

    private PlayerSetting(Builder builder) {
        mCodecType = builder.mCodecType;
        mColorBlindnessType = builder.mColorBlindnessType;
        mSkipTitles = builder.mSkipTitles;
        mSkipTrails = builder.mSkipTrails;
        mSubtitleRender = builder.mSubtitleRender;
        mExtendInfo = builder.mExtendInfo;
        mExtraDecoderInfo = builder.mExtraDecoderInfo;
    }

    public int getCodecType() {
        return mCodecType;
    }

    public int getColorBlindnessType() {
        return mColorBlindnessType;
    }

    public boolean isSkipTitles() {
        return mSkipTitles;
    }

    public boolean isSkipTrails() {
        return mSkipTrails;
    }

    public int getSubtitleRender() {
        return mSubtitleRender;
    }

    public String getExtendInfo() {
        return mExtendInfo;
    }

    public String getExtraDecoderInfo() {
        return mExtraDecoderInfo;
    }

    public static class Builder {
        private final int mCodecType;
        private int mColorBlindnessType;
        private boolean mSkipTitles;
        private boolean mSkipTrails;
        private int mSubtitleRender;
        private String mExtendInfo;
        private String mExtraDecoderInfo;

        /**
         * @param codecType 强制的解码类型，-1 表示不强制，用默认解码
         */
        public Builder(int codecType) {
            mCodecType = codecType;
        }

        public Builder colorBlindnessType(int colorBlindnessType) {
            mColorBlindnessType = colorBlindnessType;
            return this;
        }

        public PlayerSetting build() {
            return new PlayerSetting(this);
        }
    }
}
