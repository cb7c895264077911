package com.iqiyi.video.adview.view.img;

/**
 * What an ad image load reports on success: the image's url and its size in pixels.
 * Built with {@link Builder}.
 */
public class AdImageInfo {
    private final String mUrl;
    private final int mWidth;
    private final int mHeight;

    private AdImageInfo(Builder builder) {
        mUrl = builder.mUrl;
        mWidth = builder.mWidth;
        mHeight = builder.mHeight;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    @Override
    public String toString() {
        return "AdImageInfo{url=" + mUrl + ", width=" + mWidth + ", height=" + mHeight + "}";
    }

    public static class Builder {
        private String mUrl;
        private int mWidth;
        private int mHeight;

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder width(int width) {
            mWidth = width;
            return this;
        }

        public Builder height(int height) {
            mHeight = height;
            return this;
        }

        public AdImageInfo build() {
            return new AdImageInfo(this);
        }
    }
}
