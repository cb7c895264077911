package com.iqiyi.video.adview.view.img;

/**
 * How an ad image is drawn once loaded: for now the radius, in dp, of its rounded corners
 * (0 for square corners). Built with {@link Builder}.
 */
public class AdImageConfig {
    private final int mCornersRadius;

    private AdImageConfig(Builder builder) {
        mCornersRadius = builder.mCornersRadius;
    }

    public int getCornersRadius() {
        return mCornersRadius;
    }

    public static class Builder {
        private int mCornersRadius;

        public Builder cornersRadius(int radius) {
            mCornersRadius = radius;
            return this;
        }

        public AdImageConfig build() {
            return new AdImageConfig(this);
        }
    }
}
