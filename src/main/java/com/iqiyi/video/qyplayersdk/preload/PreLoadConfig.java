package com.iqiyi.video.qyplayersdk.preload;

/**
 * How the player preloads the next video: whether it does, and how many seconds before the
 * end of the current one it starts.
 */
public class PreLoadConfig {

    private final boolean needPreload;
    private final int time2Preload;

    private PreLoadConfig(Builder builder) {
        this.needPreload = builder.needPreload;
        this.time2Preload = builder.time2Preload;
    }

    public boolean isNeedPreLoad() {
        return needPreload;
    }

    public int getTime2Preload() {
        return time2Preload;
    }

    public static class Builder {
        private boolean needPreload;
        private int time2Preload;

        public Builder isNeedPreload(boolean needPreload) {
            this.needPreload = needPreload;
            return this;
        }

        public Builder time2Preload(int seconds) {
            this.time2Preload = seconds;
            return this;
        }

        public PreLoadConfig build() {
            return new PreLoadConfig(this);
        }
    }
}
