package com.iqiyi.video.adview.view.img;

/**
 * An ad image as loaded: its size in pixels and the url it came from. Made with {@link Builder}.
 */
public class AdImageInfo {

    private int width;
    private int height;
    private String url;

    private AdImageInfo() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private int width;
        private int height;
        private String url;

        public Builder width(int width) {
            this.width = width;
            return this;
        }

        public Builder height(int height) {
            this.height = height;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public AdImageInfo build() {
            AdImageInfo info = new AdImageInfo();
            info.width = this.width;
            info.height = this.height;
            info.url = this.url;
            return info;
        }
    }
}
